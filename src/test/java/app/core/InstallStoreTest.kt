/*
 * Exercises TaggedHolder, whose constructor arguments choose its role. The roles are installation
 * file store, key parameter builder, constructor registry, KeyedState merger, availability cache,
 * RPC retry step, pending-result dropper and descriptor resolver. ConstructorRegistry copying is
 * checked too.
 */
package app.core

import aead.KeyVariant.TINK
import android.os.Bundle
import install.RegistrationStatus.*
import java.io.File
import java.security.*
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment.getApplication
import org.robolectric.Shadows.shadowOf
import state.KeyedState
import tasks.PendingTask

@RunWith(RobolectricTestRunner::class)
class InstallStoreTest {
    val ctx = getApplication()

    /**
     * Installation file for an app, named from its persistence key, within a given directory.
     */
    fun file(dir: File, a: com.google.firebase.FirebaseApp) = File(dir, "PersistedInstallation.${a.persistenceKey()}.json")

    /**
     * Flattens an entry into a fixed-order list so whole entries compare in one assertion.
     */
    fun fields(e: install.InstallationEntry) = listOf(e.fid, e.status, e.authToken, e.refreshToken, e.tokenCreationEpochInSecs, e.expiresInSecs, e.fisError)

    @Test fun installationStore() {
        val app = com.google.firebase.FirebaseApp("a", ctx)
        val f = file(ctx.noBackupFilesDir, app)
        val h = TaggedHolder(app)
        // What reading gives without a usable file: no fid, status ATTEMPT_MIGRATION, zero times.
        val none = listOf(null, ATTEMPT_MIGRATION, null, null, 0L, 0L, null)
        assertEquals(none, fields(h.readInstallation()))
        h.writeInstallation(install.InstallationEntry("f", REGISTERED, "t", "r", 5, 6, "x"))
        // REGISTERED is stored as Status 3, in the no-backup directory only, leaving filesDir
        // empty.
        assertEquals(3, org.json.JSONObject(f.readText()).getInt("Status"))
        assertEquals(0, ctx.filesDir.list()!!.size)
        assertEquals(listOf("f", REGISTERED, "t", "r", 5L, 6L, "x"), fields(h.readInstallation()))
        // Unparseable JSON reads back as the empty entry rather than throwing.
        f.writeText("{bad")
        assertEquals(none, fields(h.readInstallation()))
        val b = com.google.firebase.FirebaseApp("b", ctx)
        // A file found only in filesDir is read, with Status 2 giving UNREGISTERED, and is then
        // moved to the no-backup directory.
        val legacy = file(ctx.filesDir, b).apply { writeText("""{"Fid":"L","Status":2}""") }
        assertEquals(listOf("L", UNREGISTERED), fields(TaggedHolder(b).readInstallation()).take(2))
        assertEquals(listOf(false, true), listOf(legacy.exists(), file(ctx.noBackupFilesDir, b).exists()))
    }

    @Test fun keyParameters() {
        val k = TaggedHolder(0, false)
        fun fails() = assertThrows(GeneralSecurityException::class.java) { k.buildParameters() }.message
        assertEquals("Key size is not set", fails())
        // 16 and 33 are refused while 32, 64 and 48 pass; the last one accepted, 48, is what the
        // parameters carry.
        for (s in listOf(16, 33)) assertThrows(InvalidAlgorithmParameterException::class.java) { k.setKeySize(s) }
        for (s in listOf(32, 64, 48)) k.setKeySize(s)
        assertEquals("Variant is not set", fails())
        // Setting second supplies the variant, the last missing piece.
        k.second = TINK
        assertEquals(listOf(48, TINK), k.buildParameters()!!.run { listOf(keySize, variant) })
    }

    @Test fun constructorRegistry() {
        val reg = ConstructorRegistry().apply { constructors["k"] = "v" }
        // Clearing the source map after construction leaves first intact, so the holder took a
        // copy.
        val c = TaggedHolder(reg); reg.constructors.clear()
        assertEquals(mapOf("k" to "v"), c.first)
        val r = TaggedHolder(12); val s = String::class.java
        val b = PrimitiveBuilder(s, Int::class.java)
        // The same builder is accepted twice, but a different builder for the same class pair
        // throws, and null throws NullPointerException.
        r.registerConstructor(b); r.registerConstructor(b)
        assertThrows(GeneralSecurityException::class.java) { r.registerConstructor(PrimitiveBuilder(s, Int::class.java)) }
        assertThrows(NullPointerException::class.java) { r.registerConstructor(null) }
        // The map is made once: it stays the same object and does not see the later Long
        // registration.
        val m = r.getUnmodifiableMap()
        r.registerConstructor(PrimitiveBuilder(s, Long::class.java))
        assertSame(m, r.getUnmodifiableMap())
        assertEquals(mapOf(ConstructorKey(s, Int::class.java) to b), m)
        assertThrows(UnsupportedOperationException::class.java) { (m as MutableMap<*, *>).clear() }
    }

    @Test fun keyedState() {
        val ab = KeyedState(mapOf("a" to 1, "b" to 2))
        // retainKeys keeps only listed keys that the state has. z is absent and b is unlisted,
        // which leaves a.
        assertEquals(KeyedState(mapOf("a" to 1)), TaggedHolder.retainKeys(ab, listOf("a", "z")))
        val s = TaggedHolder(17); val m = s.first as HashMap<Any?, Any>; m[null] = listOf("a")
        val b = KeyedState(mapOf("b" to 2))
        // Merging b succeeds and stores that very state as second.
        TaggedHolder.mergeState(s, b); assertSame(b, s.second)
        // Merging ab throws. After the map gains x, even an empty state fails with
        // IllegalStateException, and second stays b.
        assertThrows(RuntimeException::class.java) { TaggedHolder.mergeState(s, ab) }; m["x"] = 1
        assertThrows(IllegalStateException::class.java) { TaggedHolder.mergeState(s, KeyedState(mapOf())) }
        assertSame(b, s.second)
    }

    @Test fun availabilityCache() {
        val c = TaggedHolder(22); val pm = shadowOf(ctx.packageManager); val gms = "com.google.android.gms"
        fun v(n: Int) = c.getCachedValue(ctx, com.google.android.gms.common.api.Api.Client(n))
        assertEquals(1, v(5))
        pm.installPackage(android.content.pm.PackageInfo().apply { packageName = gms; longVersionCode = 10 })
        // With gms version 10 installed, clients 5, 8 and 20 give 1, 0 and 2. After removal, 3
        // gives 0 and 30 gives 1.
        assertEquals(listOf(1, 0, 2), listOf(v(5), v(8), v(20)))
        pm.deletePackage(gms)
        assertEquals(listOf(0, 1), listOf(v(3), v(30)))
    }

    @Test fun rpcRetry() {
        val req = Bundle(); val retried = PendingTask(); val sent = ArrayList<Bundle>()
        val h = TaggedHolder(rpc.RpcClient { sent += it; retried }, req, 0, false)
        val retry = Bundle().apply { putString("google.messenger", "m") }
        // A failed task, and a success whose bundle lacks google.messenger, both come back
        // unchanged and nothing is sent.
        val failed = PendingTask().apply { value = retry; setException(Exception()) }
        val ok = PendingTask().apply { setResult(Bundle()) }
        assertEquals(listOf(failed, ok, 0), listOf(h.onResultReceived(failed), h.onResultReceived(ok), sent.size))
        // A success carrying google.messenger resends the original request once and returns an
        // open task that completes with the resend's value.
        ok.setResult(retry)
        val next = h.onResultReceived(ok) as PendingTask
        assertEquals(listOf(listOf(req), false), listOf(sent, next.complete))
        retried.setResult("x"); assertEquals("x", next.value())
    }

    @Test fun dropPendingResult() {
        val r = results.ResultRegistry()
        r.keyToCode["k"] = 7; r.codeToKey[7] = "k"; r.parsedPendingResults["k"] = "p"
        r.pendingResults.putParcelable("k", outcome.Outcome(1, null))
        // Dropping clears k from both code maps, the parsed results and the pending bundle, and
        // logs each dropped result.
        TaggedHolder(r, "k", 0, false).dropPendingResult()
        assertEquals("{}{}{}true", "${r.keyToCode}${r.codeToKey}${r.parsedPendingResults}${r.pendingResults.isEmpty}")
        assertEquals(listOf("p", "Outcome{resultCode=1, data=null}"),
            org.robolectric.shadows.ShadowLog.getLogsForTag("ActivityResultRegistry").map { it.msg.removePrefix("Dropping pending result for request k: ") })
        r.launchedKeys += "k"; r.keyToCode["k"] = 7; r.keyToCallback["k"] = 1
        // With k launched and a callback registered, dropping throws IllegalStateException and
        // keeps k's code.
        assertThrows(IllegalStateException::class.java) { TaggedHolder(r, "k", 0, false).dropPendingResult() }
        assertEquals(mapOf("k" to 7), r.keyToCode)
    }

    @Test fun createResolvesDescriptor() {
        val d = model.Descriptor("java.lang.String")
        // create loads the class that the descriptor names and pairs it with the descriptor.
        assertEquals(listOf(String::class.java, d), TaggedHolder.create(d).run { listOf(first, second) })
    }
}
