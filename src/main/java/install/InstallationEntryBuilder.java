/*
 * Mutable builder: callers assign fields directly, mark each of the two longs in presentFields,
 * then call build to get an immutable InstallationEntry.
 */
package install;

public final class InstallationEntryBuilder {
    public String fid;
    public RegistrationStatus status;
    public String authToken;
    public String refreshToken;
    public long tokenCreationEpochInSecs;
    public long expiresInSecs;
    public String fisError;
    /** Bit 1: expiresInSecs set; bit 2: tokenCreationEpochInSecs set. */
    public byte presentFields;

    public void setStatus(RegistrationStatus status) {
        this.status = status;
    }

    /** The status and both long fields must be set. */
    public InstallationEntry build() {
        // Exactly 3 is required; for example, marking only expiresInSecs leaves 1, so build
        // throws.
        if (presentFields != 3 || status == null) {
            throw new IllegalStateException("Missing required properties of the installation entry");
        }
        return new InstallationEntry(fid, status, authToken, refreshToken, tokenCreationEpochInSecs, expiresInSecs, fisError);
    }
}
