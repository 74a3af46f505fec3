/*
 * Five installation registration states kept in a fixed order.
 */
package install;

/** Stored by ordinal: keep the order. */
public enum RegistrationStatus {
    ATTEMPT_MIGRATION, NOT_GENERATED, UNREGISTERED, REGISTERED, REGISTER_ERROR
}
