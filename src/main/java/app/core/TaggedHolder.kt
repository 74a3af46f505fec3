/*
 * Keeps two untyped slots, first and second, whose contents depend on the constructor used, and
 * offers methods that each assume one particular pairing. For example, the FirebaseApp constructor
 * leaves first null so getInstallationFile can resolve and cache the file that writeInstallation
 * and readInstallation use. The Context constructor with type 28 puts a LocationManager in first
 * and a provider name in second for the location methods, and the transport-stream constructor
 * pairs a reader with a 4-byte bit buffer for consumePacket. Only the Int constructor, invoke and
 * toString branch on type; every other method casts first and second directly, so calling it on a
 * holder built for another pairing fails at the first cast.
 */
package app.core

import actionmode.ModeHandle
import aead.KeyParameters
import aead.KeyVariant
import android.animation.ValueAnimator
import android.content.Context
import android.content.pm.PackageManager
import android.location.Criteria
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.media.MediaCodec
import android.os.Build
import android.os.Bundle
import android.os.Looper
import android.os.Parcelable
import android.os.PowerManager
import android.util.Log
import android.util.SparseIntArray
import android.view.ActionMode
import android.view.KeyEvent
import android.view.Menu
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.lifecycle.ViewModelStore
import anim.AnimatorCallbacks
import app.bridge.platform.ProxyDispatcher
import app.flow.coroutines.FlowHook
import app.flow.coroutines.Producer
import app.media.SectionConsumer
import app.media.SectionParser
import app.media.TrackIds
import app.media.TransportStreamReader
import availability.AvailabilityChecker
import availability.Worker
import bridge.BridgeTarget
import bundles.BundleReader
import camera.TransitionCallback
import chars.CharacterCombiner
import checks.Guard
import androidx.media3.common.util.ParsableBitArray
import androidx.media3.common.util.ParsableByteArray
import common.Logger
import androidx.media3.common.util.TimestampAdjuster
import compat.ApiHelper
import config.Options
import contracts.ResultContract
import delegate.AppDelegate
import delegate.FadeListener
import errors.Failures
import extract.DummyOutput
import extract.ExtractorSink
import extract.SampleOutput
import fault.NullChecks
import flow.CompletionSupport
import flow.FlowSink
import flow.FlowSource
import flow.ThrowingSink
import flowinternal.SafeSink
import install.InstallationEntry
import install.InstallationEntryBuilder
import install.RegistrationStatus
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.security.GeneralSecurityException
import java.security.InvalidAlgorithmParameterException
import java.util.ArrayList
import java.util.Collections
import java.util.HashMap
import java.util.HashSet
import keyevents.KeyHandledCallback
import kotlin.coroutines.coroutineContext
import loader.LoaderModel
import location.CallbackListener
import location.LocationProvider
import location.LocationRequestSpec
import location.LocationResultCallback
import android.util.ArrayMap
import menus.InternalMenu
import menus.MenuWrapper
import messaging.MessageChannel
import model.Descriptor
import ops.ForwardingSink
import ops.Transform
import org.json.JSONException
import org.json.JSONObject
import outcome.Outcome
import com.google.firebase.FirebaseApp
import platform.Locations
import support.Checks
import refs.ValueRef
import io.flutter.plugin.common.MethodChannel
import responders.KeyResponder
import results.ResultRegistry
import rpc.RpcClient
import shared.CompletionAction
import shared.SharedHolder
import state.KeyedState
import support.ModelProvider
import support.SampleBuffer
import sync.StreamSource
import tables.ProgramTableReader
import tasks.ContinuationListener
import tasks.PendingTask
import tasks.Steps
import tasks.TaskContinuation
import textinput.InputChannel
import viewcompat.ViewSupport
import wrappers.CallbackWrapper

/** Holds two values whose meaning depends on [type]. */
class TaggedHolder : Component, FlowHook, LocationResultCallback, TaskContinuation, FlowSource, KeyResponder,
    org.maplibre.android.maps.MapLibreMap.CancelableCallback, SectionConsumer, LocationProvider {
    /**
     * Fixed at construction; it picks the default slot contents in the Int constructor and the
     * branch taken in invoke and toString.
     */
    val type: Int
    /**
     * Its content and class depend on the constructor; most methods cast it without checking, so
     * the constructor and the method used must agree.
     */
    var first: Any? = null
    /**
     * Same as first: its class is set by the constructor, and methods cast it directly.
     */
    var second: Any? = null

    constructor(type: Int) {
        this.type = type
        // Worked cases: type 12 gets a HashMap in first and leaves second null, type 17 adds
        // KeyedState.DEFAULT, and any unlisted value, such as 3, gets two fresh HashMaps.
        when (type) {
            12 -> first = HashMap<Any, Any>()
            17 -> { first = HashMap<Any, Any>(); second = KeyedState.DEFAULT }
            20 -> { first = ArrayList<Any>(); second = AnimatorCallbacks() }
            22 -> { val checker = AvailabilityChecker.INSTANCE; first = SparseIntArray(); second = checker }
            else -> { first = HashMap<Any, Any>(); second = HashMap<Any, Any>() }
        }
    }

    /**
     * The flag is ignored and both slots stay null.
     */
    constructor(type: Int, flag: Boolean) { this.type = type }
    /**
     * The arguments come in first-then-second order, the reverse of the (type, second, first)
     * constructor below, so check the order when switching between them.
     */
    constructor(firstValue: Any?, secondValue: Any?, type: Int, flag: Boolean) { this.type = type; first = firstValue; second = secondValue }
    /**
     * Type 21: toString prints the owner's simple class name followed by the entries that addParam
     * appends to the list.
     */
    constructor(owner: Any?) { this.type = 21; this.second = owner; this.first = ArrayList<Any>() }
    /**
     * Options is accepted but not stored.
     */
    constructor(label: String, target: BridgeTarget, options: Options) { this.type = 18; this.second = label; this.first = target }
    /**
     * Type 25 pairing used by onKeyEvent: the shared holder supplies the message channel and the
     * combiner tracks characters across key events.
     */
    constructor(holder: SharedHolder) { this.type = 25; this.second = CharacterCombiner(); this.first = holder }
    /**
     * The contract is not kept; dropPendingResult needs only the registry and the key.
     */
    constructor(registry: ResultRegistry, key: String, contract: ResultContract) { this.type = 7; this.first = registry; this.second = key }
    /**
     * On Android 13 and later, auto handwriting is turned off for the view before it is stored.
     * Registering this object as the channel's handler is the last step, so the channel can reach
     * it only once both slots are filled.
     */
    constructor(view: View, inputMethodManager: InputMethodManager, channel: InputChannel) { this.type = 15; if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) ApiHelper.disableAutoHandwriting(view); this.second = view; this.first = inputMethodManager; channel.handler = this }
    /**
     * Type 6 keeps the producer in first and a new StreamSource(4) in second.
     */
    constructor(producer: Producer) { this.type = 6; val source = StreamSource(4); this.first = producer; this.second = source }
    /**
     * Type 2 stores the lifecycle owner, which toString prints, and fetches the LoaderModel from
     * the given store.
     */
    constructor(owner: androidx.lifecycle.LifecycleOwner, store: ViewModelStore) {
        this.type = 2
        this.first = owner
        val provider = ModelProvider(store, LoaderModel.FACTORY)
        val canonicalName = LoaderModel::class.java.canonicalName
        // canonicalName is null for local and anonymous classes. Failures.fail is called first,
        // and the NullPointerException that follows stops construction in either case.
        if (canonicalName == null) {
            Failures.fail("Local and anonymous classes can not be ViewModels")
            throw NullPointerException()
        }
        // The key joins a fixed prefix with the class's canonical name, so every holder built over
        // the same store asks for the model under the same key.
        this.second = provider.obtain(LoaderModel::class.java, "androidx.lifecycle.ViewModelProvider.DefaultKey:$canonicalName") as LoaderModel
    }
    constructor(type: Int, secondValue: Any?, firstValue: Any?) { this.type = type; this.second = secondValue; this.first = firstValue }
    /**
     * Both maps are copied with HashMap(map), so later registerConstructor calls change only this
     * holder's map and leave the registry's maps untouched.
     */
    constructor(registry: ConstructorRegistry) { this.type = 8; this.first = HashMap(registry.constructors); this.second = HashMap(registry.converters) }
    /**
     * first stays null until getInstallationFile fills it on first use.
     */
    constructor(instance: FirebaseApp) { this.type = 5; this.second = instance }
    /**
     * Type 28 starts with the passive provider until requestLocationUpdates picks one.
     */
    constructor(context: Context, type: Int) { this.type = type; when (type) { 28 -> { second = "passive"; first = context.getSystemService("location") as LocationManager? }; else -> this.first = context } }
    /**
     * Starts with an all-zero Pattern(0, 0) in second next to the given CryptoInfo.
     */
    constructor(cryptoInfo: MediaCodec.CryptoInfo) { this.type = 16; this.first = cryptoInfo; this.second = MediaCodec.CryptoInfo.Pattern(0, 0) }
    /**
     * Type 27: the 4-byte buffer in first holds one program-association entry at a time while
     * consumePacket parses.
     */
    constructor(reader: TransportStreamReader) { this.type = 27; this.second = reader; this.first = ParsableBitArray(ByteArray(4), 4) }

    /**
     * Uses double-checked locking. It reads first without a lock and, only when that is null,
     * locks and checks again, so the file is resolved once. The no-backup path is cached in first
     * before its existence is checked. If that file is missing but a file of the same name exists
     * in the ordinary files directory, the method tries to move it across. If the move fails, it
     * logs and returns the old file for this call only, and later calls get the cached no-backup
     * path.
     */
    fun getInstallationFile(): File {
        val current = first
        if (current == null) {
            synchronized(this) {
                if (first == null) {
                    // The name embeds the app's persistence key, for example
                    // "PersistedInstallation." + key + ".json", so each FirebaseApp gets its own
                    // file.
                    val name = "PersistedInstallation." + (second as FirebaseApp).persistenceKey() + ".json"
                    val instance = second as FirebaseApp
                    instance.checkNotDeleted()
                    val internalFile = File(instance.context.getNoBackupFilesDir(), name)
                    // first is set before the rename so the rename target below and every later
                    // call use the same File.
                    first = internalFile
                    if (!internalFile.exists()) {
                        val legacyInstance = second as FirebaseApp
                        legacyInstance.checkNotDeleted()
                        val legacyFile = File(legacyInstance.context.getFilesDir(), name)
                        // renameTo reports failure by returning false rather than throwing, which
                        // is why the result is checked here.
                        if (legacyFile.exists() && !legacyFile.renameTo(first as File)) {
                            Log.e("PersistedInstallation", "Unable to move the file from back up to non back up directory",
                                IOException("Unable to move the file from back up to non back up directory"))
                            return legacyFile
                        }
                    } else {
                        // The file already exists in the no-backup directory, so no migration is
                        // attempted.
                        return first as File
                    }
                }
            }
        }
        // This is also reached when neither file exists; callers then get a path that does not
        // exist yet, which writeInstallation creates by renaming onto it.
        return first as File
    }

    /**
     * Serialises the entry to JSON, writes it completely to a temporary file, and only then
     * renames that file onto the installation path, so the target is replaced only by a fully
     * written file. JSON and I/O failures, including a failed rename, are swallowed, so the caller
     * cannot tell whether the write took effect.
     */
    fun writeInstallation(entry: InstallationEntry) {
        try {
            val json = JSONObject()
            json.put("Fid", entry.fid)
            // Status is stored by ordinal, and readInstallation maps it back through
            // RegistrationStatus.values(), so the constant order is part of the stored format.
            json.put("Status", entry.status.ordinal)
            json.put("AuthToken", entry.authToken)
            json.put("RefreshToken", entry.refreshToken)
            json.put("TokenCreationEpochInSecs", entry.tokenCreationEpochInSecs)
            json.put("ExpiresInSecs", entry.expiresInSecs)
            json.put("FisError", entry.fisError)

            val instance = second as FirebaseApp
            instance.checkNotDeleted()
            // The temporary file is created in the ordinary files directory, while
            // getInstallationFile may point into the no-backup directory.
            val tmpFile = File.createTempFile("PersistedInstallation", "tmp", instance.context.getFilesDir())
            val fos = FileOutputStream(tmpFile)
            try {
                fos.use { it.write(json.toString().toByteArray(Charsets.UTF_8)) }
            } catch (e: IOException) {
                // The partial temporary file is removed before the exception is rethrown to the
                // outer catch, which ignores it.
                tmpFile.delete()
                throw e
            }

            // Calling getInstallationFile here may be what first resolves the path and moves an
            // old backed-up file.
            if (!tmpFile.renameTo(getInstallationFile())) {
                throw IOException("unable to rename the tmpfile to PersistedInstallation")
            }
        } catch (e: JSONException) {
            // fail silently
        } catch (e: IOException) {
            // fail silently
        }
    }

    /**
     * Reads the whole file in 16 KB chunks until read returns a negative count. A missing or
     * unreadable file or invalid JSON becomes an empty object, so every field falls back to its
     * default: null strings, status ATTEMPT_MIGRATION and zero for both longs.
     */
    fun readInstallation(): InstallationEntry {
        val json = try {
            val f = getInstallationFile()
            val baos = ByteArrayOutputStream()
            val fis = FileInputStream(f)
            fis.use {
                val buffer = ByteArray(16384)
                var read = it.read(buffer, 0, 16384)
                while (read >= 0) {
                    baos.write(buffer, 0, read)
                    read = it.read(buffer, 0, 16384)
                }
            }
            JSONObject(baos.toString())
        } catch (e: IOException) {
            JSONObject()
        } catch (e: JSONException) {
            JSONObject()
        }

        // optString with a null fallback returns null for an absent key, so a missing Fid stays
        // null instead of becoming text.
        val fid = json.optString("Fid", null)
        val status = json.optInt("Status", RegistrationStatus.ATTEMPT_MIGRATION.ordinal)
        val authToken = json.optString("AuthToken", null)
        val refreshToken = json.optString("RefreshToken", null)
        val createdAt = json.optLong("TokenCreationEpochInSecs", 0L)
        val expiresInSecs = json.optLong("ExpiresInSecs", 0L)
        val fisError = json.optString("FisError", null)

        // Defaults first, then the stored values; presentFields tracks which long fields were set.
        val builder = InstallationEntryBuilder()
        // Defaults are written first and then overwritten. After these steps presentFields has
        // bits 2 and 1 set, that is 3, and the later ORs keep it at 3.
        builder.tokenCreationEpochInSecs = 0L
        builder.presentFields = (builder.presentFields.toInt() or 2).toByte()
        builder.setStatus(RegistrationStatus.ATTEMPT_MIGRATION)
        builder.expiresInSecs = 0L
        builder.presentFields = (builder.presentFields.toInt() or 1).toByte()
        builder.fid = fid
        // The stored ordinal must be a valid index; a value at or above the number of constants
        // makes values()[status] throw ArrayIndexOutOfBoundsException, which this method does not
        // catch.
        builder.setStatus(RegistrationStatus.values()[status])
        builder.authToken = authToken
        builder.refreshToken = refreshToken
        builder.tokenCreationEpochInSecs = createdAt
        // The OR is taken into a local first and written back after expiresInSecs is set, giving
        // the same value of 3 as setting the bits directly.
        val bits = (builder.presentFields.toInt() or 2).toByte()
        builder.expiresInSecs = expiresInSecs
        builder.presentFields = (bits.toInt() or 1).toByte()
        builder.fisError = fisError
        return builder.build()
    }

    /**
     * Only 32, 48 or 64 are accepted; for example, 16 throws with the size in the message. A valid
     * size is stored boxed in first, where buildParameters reads it.
     */
    @Throws(InvalidAlgorithmParameterException::class)
    fun setKeySize(size: Int) {
        if (size != 32 && size != 48 && size != 64) {
            throw InvalidAlgorithmParameterException(
                String.format("Invalid key size %d; only 32-byte, 48-byte and 64-byte AES-SIV keys are supported", size)
            )
        }
        this.first = size
    }

    /**
     * Needs both the key size in first and a KeyVariant in second. When either is missing,
     * Guard.fail is called with the matching message, and null is returned if that call comes
     * back.
     */
    fun buildParameters(): KeyParameters? {
        val keySize = first as Int?
        if (keySize != null) {
            if ((second as KeyVariant?) != null) {
                return KeyParameters(keySize, second as KeyVariant)
            }
            Guard.fail("Variant is not set")
        } else {
            Guard.fail("Key size is not set")
        }
        return null
    }

    /**
     * Searches the track types in first, which run in parallel with the buffers in second, and the
     * first match wins; for types [1, 2, 1] and trackType 1 it returns buffer 0. An unmatched type
     * is logged and gets a new DummyOutput.
     */
    fun getTrackOutput(trackType: Int): SampleOutput {
        var index = 0
        while (index < (first as IntArray).size) {
            if (trackType == (first as IntArray)[index]) return (second as Array<SampleBuffer>)[index]
            index++
        }
        Logger.error("BaseMediaChunkOutput", "Unmatched track of type: $trackType")
        return DummyOutput()
    }

    /**
     * Removes all of the registry's state for this key. The request-code mapping is freed only if
     * the key is not in launchedKeys. Both parsed and raw pending results are logged and dropped.
     * If a callback is still registered for the key at the end, Guard.abort is called.
     */
    fun dropPendingResult() {
        val registry = first as ResultRegistry
        val key = second as String
        val pendingResults = registry.pendingResults
        val parsedPendingResults = registry.parsedPendingResults
        if (!registry.launchedKeys.contains(key)) {
            val requestCode = registry.keyToCode.remove(key)
            if (requestCode != null) {
                registry.codeToKey.remove(requestCode)
            }
        }
        registry.lifecycleContainers.remove(key)
        if (parsedPendingResults.containsKey(key)) {
            Log.w("ActivityResultRegistry",
                StringBuilder("Dropping pending result for request ").append(key).append(": ")
                    .append(parsedPendingResults[key]).toString())
            parsedPendingResults.remove(key)
        }
        if (pendingResults.containsKey(key)) {
            // On API 34 and later, BundleReader reads the result. Earlier versions use the
            // deprecated getParcelable, and a value that is not an Outcome is logged as null.
            val result: Any? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                BundleReader.readResult(key, pendingResults)
            } else {
                val resultClass = Outcome::class.java
                @Suppress("DEPRECATION")
                val parcelable: Parcelable? = pendingResults.getParcelable(key)
                if (!resultClass.isInstance(parcelable)) null else parcelable
            }
            Log.w("ActivityResultRegistry", "Dropping pending result for request " + key + ": " + (result as Outcome?))
            pendingResults.remove(key)
        }
        if (registry.keyToCallback[key] == null) {
            return
        }
        Guard.abort()
    }

    /**
     * Caches one availability result per minimum APK version, with -1 marking an absent entry. On
     * a miss it scans under the cache lock: any higher version already cached as 0 makes this
     * version 0 without calling the checker. For example, with {20: 0} cached, a query for 15
     * returns 0 and stores 15 -> 0. Otherwise the checker's answer is stored, non-zero answers
     * included, and reused by later calls for the same version.
     */
    fun getCachedValue(context: Context, client: com.google.android.gms.common.api.Api.Client): Int {
        Checks.checkNotNull(context)
        Checks.checkNotNull(client)
        val version = client.getMinApkVersion()
        val cache = first as SparseIntArray
        // This first lookup holds the lock only for the read; a miss is handled in the separate
        // locked block below.
        val cached = synchronized(cache) { cache.get(version, -1) }
        if (cached != -1) {
            return cached
        }
        val sparseIntArray = first as SparseIntArray
        synchronized(sparseIntArray) {
            // A newer version already known to be available counts as available.
            var result = -1
            for (i in 0 until sparseIntArray.size()) {
                val keyAt = sparseIntArray.keyAt(i)
                if (keyAt > version && sparseIntArray.get(keyAt) == 0) {
                    result = 0
                    break
                }
            }
            if (result == -1) {
                result = (second as AvailabilityChecker).check(context, version)
            }
            sparseIntArray.put(version, result)
            return result
        }
    }

    companion object {
        /**
         * Locks on the holder. When enabled and no lock exists yet, it creates a partial wake lock
         * only if the WAKE_LOCK permission is granted and a PowerManager is available. Otherwise
         * it logs and returns with second still null, so the next enabled call tries again. The
         * lock is acquired only when both flags are true and released in every other case.
         */
        fun updateWakeLock(holder: TaggedHolder, enabled: Boolean, stayAwake: Boolean) {
            synchronized(holder) {
                if (enabled && holder.second == null) {
                    if ((holder.first as Context).checkSelfPermission("android.permission.WAKE_LOCK") != PackageManager.PERMISSION_GRANTED) {
                        Logger.warn("WakeLockManager", "WAKE_LOCK permission not granted, can't acquire wake lock for playback")
                        return
                    }
                    val pm = (holder.first as Context).getSystemService("power") as PowerManager?
                    if (pm == null) {
                        Logger.warn("WakeLockManager", "PowerManager is null, therefore not creating the WakeLock.")
                        return
                    }
                    val newLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "ExoPlayer:WakeLockManager")
                    holder.second = newLock
                    // Because the lock is not reference-counted, one release undoes any number of
                    // earlier acquire calls.
                    newLock.setReferenceCounted(false)
                }
                // A disabled call made before any lock exists ends here with nothing to release.
                val wl = holder.second as PowerManager.WakeLock? ?: return
                if (enabled && stayAwake) {
                    wl.acquire()
                } else {
                    wl.release()
                }
            }
        }

        fun create(descriptor: Descriptor): TaggedHolder {
            // Uses the (type, second, first) constructor: type 0, the descriptor in second and the
            // resolved id in first.
            return TaggedHolder(0, descriptor, Resolver.resolve(descriptor.id()))
        }

        /**
         * Walks a copy of the map in first. An entry with a null key holds a list of keys, and the
         * new state must equal the current state on exactly those keys, or a NullPointerException
         * is thrown. Any non-null key calls Guard.abort and returns without replacing the state.
         * second is replaced only after every entry passes, which includes an empty map.
         */
        fun mergeState(holder: TaggedHolder, state: KeyedState) {
            for ((key, value) in HashMap(holder.first as Map<*, *>)) {
                if (key == null) {
                    val keys = value as List<*>
                    if (retainKeys(state, keys) != retainKeys(holder.second as KeyedState, keys)) throw NullPointerException()
                    continue
                }
                Guard.abort()
                return
            }
            holder.second = state
        }

        /**
         * Returns a new KeyedState holding only the entries whose keys are listed. For example,
         * values {a: 1, b: 2} with keys [a, c] gives {a: 1}; listed keys that are absent are
         * ignored, and the input state is not changed.
         */
        fun retainKeys(state: KeyedState, keys: List<*>): KeyedState {
            val values = state.values
            val result = HashMap(values)
            val set = HashSet(keys)
            for (key in values.keys) {
                if (!set.contains(key)) {
                    result.remove(key)
                }
            }
            return KeyedState(result)
        }
    }

    /**
     * Empty: track discovery needs no setup for this holder.
     */
    override fun onTracksFound(timeAdjuster: TimestampAdjuster, output: ExtractorSink, trackIds: TrackIds) {}

    /**
     * Writes latitude, longitude and altitude into the map in first and returns that same map
     * through the result. The map is reused, so each call overwrites the previous values. A null
     * location is answered with an error that has an empty code and message.
     */
    override fun onLocationChanged(result: SharedHolder) {
        val callback = second as MethodChannel.Result
        val values = first as HashMap<String, Any>
        val location = result.lastLocation()
        if (location != null) {
            values["latitude"] = location.latitude
            values["longitude"] = location.longitude
            values["altitude"] = location.altitude
            callback.success(values)
        } else {
            callback.error("", "", null)
        }
    }

    /**
     * Sends the same empty-coded error as a missing location; the exception itself is not
     * forwarded.
     */
    override fun onError(exception: Exception) {
        val callback = second as MethodChannel.Result
        callback.error("", "", null)
    }

    /**
     * Cancelling the transition clears the running flag and still notifies the listener, with
     * whether the request is TRACKING_GPS_NORTH.
     */
    override fun onCancel() {
        val state = second as org.maplibre.android.location.LocationCameraController
        state.isTransitioning = false
        val listener = first as TransitionCallback?
        if (listener != null) {
            val request = state.cameraMode
            val locationComponent = listener.component as org.maplibre.android.location.LocationComponent
            // The reset starts from the map's current camera position.
            locationComponent.locationAnimatorCoordinator.resetAllCameraAnimations(
                locationComponent.maplibreMap.transform.getCameraPosition(), request == TransitionCallback.TRACKING_GPS_NORTH)
        }
    }

    /**
     * Clears the transitioning flag before notifying the listener, and only a non-null listener is
     * told which camera mode the transition ended in.
     */
    override fun onFinish() {
        val state = second as org.maplibre.android.location.LocationCameraController
        state.isTransitioning = false
        val listener = first as TransitionCallback?
        if (listener != null) {
            listener.onTransitionFinished(state.cameraMode)
        }
    }

    /**
     * For type 23, upstream values are collected first. If collection throws, the completion
     * action runs with a ThrowingSink and the error, and the error is then rethrown. On success
     * the action runs with a null cause through a SafeSink bound to the current coroutine context,
     * and the sink is released in finally even if the action throws. Every other type passes
     * values through the Transform in second.
     */
    override suspend fun invoke(collector: FlowSink) {
        when (type) {
            23 -> {
                val action = second as CompletionAction
                try {
                    (first as SharedHolder).collect(collector)
                } catch (e: Throwable) {
                    CompletionSupport.runSafely(ThrowingSink(e), action, e)
                    throw e
                }
                val safeSink = SafeSink(collector, coroutineContext)
                try {
                    action.execute(safeSink, null)
                } finally {
                    safeSink.release()
                }
            }
            else -> {
                // A new ValueRef is made on each collection, so separate collectors do not share
                // forwarding state.
                val ref = ValueRef()
                (first as StreamSource).collect(ForwardingSink(ref, collector, second as Transform))
            }
        }
    }

    /**
     * A failed task is returned unchanged. A successful result whose Bundle contains
     * "google.messenger" triggers one resend of the original data, and the caller gets a new
     * PendingTask completed by a continuation on the resent request. Any other result passes
     * through as the original task.
     */
    override fun onResultReceived(task: PendingTask): Any? {
        val client = first as RpcClient
        val data = second as Bundle
        if (!task.succeeded()) return task
        val payload = task.value() as Bundle?
        if (payload != null && payload.containsKey("google.messenger")) {
            val retried = client.send(data)
            val step = Steps.DEFAULT
            val next = PendingTask()
            retried.listeners.add(ContinuationListener(step, Worker.IMMEDIATE, next))
            retried.notifyListeners()
            return next
        }
        return task
    }

    /**
     * The same AnimatorCallbacks in second is attached to every animator passed in, and each call
     * also appends a new Worker to the list in first.
     */
    fun addAnimatorListener(animator: ValueAnimator) {
        val worker = Worker(15)
        animator.addListener(second as AnimatorCallbacks)
        (first as ArrayList<Any>).add(worker)
    }

    /**
     * Entries have the form name=value; for example, ("id", 3) gives "id=3" and a null value gives
     * "name=null". The type 21 toString joins these entries with ", ".
     */
    fun addParam(name: String, value: Any?) {
        val part = name + "=" + value.toString()
        (first as ArrayList<Any>).add(part)
    }

    override fun onKeyEvent(event: KeyEvent, callback: KeyHandledCallback) {
        val action = event.action
        // Only ACTION_DOWN and ACTION_UP are forwarded; any other action, such as ACTION_MULTIPLE,
        // is answered false at once.
        if (action != KeyEvent.ACTION_DOWN && action != KeyEvent.ACTION_UP) {
            callback.onHandled(false)
            return
        }
        // The combiner is called for both down and up events, and its result is sent as
        // "character" in both message types.
        val character = (second as CharacterCombiner).combine(event.getUnicodeChar())
        val isKeyUp = (action != KeyEvent.ACTION_DOWN)
        val holder = first as SharedHolder
        val dispatcher = ProxyDispatcher(4, callback)
        val channel = holder.channel as MessageChannel
        val message = HashMap<String, Any>()
        if (isKeyUp) {
            message["type"] = "keyup"
        } else {
            message["type"] = "keydown"
        }
        message["keymap"] = "android"
        message["flags"] = event.flags
        // plainCodePoint ignores modifiers while codePoint applies the event's meta state; for
        // Shift+A they are 97 and 65.
        message["plainCodePoint"] = event.getUnicodeChar(0)
        message["codePoint"] = event.getUnicodeChar()
        message["keyCode"] = event.keyCode
        message["scanCode"] = event.scanCode
        message["metaState"] = event.metaState
        message["character"] = character.toString()
        message["source"] = event.source
        message["deviceId"] = event.deviceId
        message["repeatCount"] = event.repeatCount
        // The reply goes through two nested ProxyDispatchers before reaching the caller's
        // KeyHandledCallback.
        channel.send(message, ProxyDispatcher(10, dispatcher))
    }

    /**
     * Priority 3 skips provider selection and uses "passive". Other priorities ask for the best
     * enabled provider: 0 and 1 want fine accuracy, and anything else coarse. Power demand is high
     * for 0, medium for 1 and low otherwise. A null answer also falls back to "passive". The
     * chosen name is stored in second. For priority 0 or 1, when that provider is "gps", the same
     * listener is also registered for "network".
     */
    override fun requestLocationUpdates(request: LocationRequestSpec, listenerObject: Any?, looper: Looper) {
        val priority = request.priority
        val listener = listenerObject as LocationListener
        var provider: String? = null
        if (priority != 3) {
            val lm = first as LocationManager
            val criteria = Criteria().apply {
                setAccuracy(
                    when {
                        priority == 0 || priority == 1 -> Criteria.ACCURACY_FINE
                        else -> Criteria.ACCURACY_COARSE
                    }
                )
                setCostAllowed(true)
                setPowerRequirement(
                    when (priority) {
                        0 -> Criteria.POWER_HIGH
                        1 -> Criteria.POWER_MEDIUM
                        else -> Criteria.POWER_LOW
                    }
                )
            }
            provider = lm.getBestProvider(criteria, true)
        }
        if (provider == null) {
            provider = "passive"
        }
        second = provider
        val lm = first as LocationManager
        lm.requestLocationUpdates(provider, request.interval, request.displacement, listener, looper)
        val currentPriority = request.priority
        if ((currentPriority == 0 || currentPriority == 1) && second as String == "gps") {
            try {
                (first as LocationManager).requestLocationUpdates("network", request.interval, request.displacement, listener, looper)
            } catch (e: IllegalArgumentException) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Parses a program association section. It goes on only when the first byte is 0 and the top
     * bit of the next byte is set, then skips 6 bytes and reads the rest as 4-byte entries; with
     * 13 bytes left, that is 3 entries and 1 byte unread. Each entry holds a 16-bit program
     * number, 3 skipped bits and a 13-bit PID.
     */
    override fun consumePacket(packet: ParsableByteArray) {
        val owner = second as TransportStreamReader
        val patWriteMask = owner.readers
        val bitReader = first as ParsableBitArray
        if (packet.readUnsignedByte() == 0) {
            val cur = packet.readUnsignedByte()
            if (cur and 0x80 != 0) {
                packet.skipBytes(6)
                val patEntryCount = packet.bytesLeft() / 4
                for (i in 0 until patEntryCount) {
                    // The same 4-byte buffer from the constructor is refilled for each entry, so
                    // its read position is reset to 0 every time.
                    packet.readBytes(bitReader.data, 0, 4)
                    bitReader.setPosition(0)
                    val patEntryProgramNumber = bitReader.readBits(16)
                    bitReader.skipBits(3)
                    if (patEntryProgramNumber == 0) {
                        bitReader.skipBits(13) // networkPid
                    } else {
                        val patEntryLegacyPid = bitReader.readBits(13)
                        // A new PID gets a section parser with its own table reader and raises
                        // pmtCount. A PID seen again, in this packet or an earlier one, is neither
                        // replaced nor counted twice.
                        if (patWriteMask.get(patEntryLegacyPid) == null) {
                            patWriteMask.put(patEntryLegacyPid, SectionParser(ProgramTableReader(owner, patEntryLegacyPid)))
                            owner.pmtCount++
                        }
                    }
                }
                // Unless the reader's mode is 2, the section reader registered at PID 0 is removed
                // after one section, so later association tables are not parsed.
                if (owner.mode != 2) {
                    patWriteMask.remove(0)
                }
            }
        }
    }

    /**
     * Asks every provider, enabled or not, for its last known location. Providers that throw
     * IllegalArgumentException are logged and skipped, and Locations.isBetter chooses among the
     * rest. If no provider has a location, the callback gets onError instead.
     */
    override fun getLastLocation(callback: LocationResultCallback) {
        val lm = first as LocationManager
        var best: Location? = null
        for (provider in lm.allProviders) {
            val loc = try {
                lm.getLastKnownLocation(provider)
            } catch (e: IllegalArgumentException) {
                Log.e("AndroidLocationEngine", e.toString())
                null
            }
            if (loc == null) continue
            if (Locations.isBetter(loc, best)) {
                best = loc
            }
        }
        if (best != null) {
            val location = SharedHolder.fromLocation(best)
            callback.onLocationChanged(location)
        } else {
            callback.onError(Exception("Last location unavailable"))
        }
    }

    /**
     * Requests new insets on the sub-decor, then passes the call to the wrapped
     * ActionMode.Callback with a wrapped mode and menu. Menu wrappers are cached per Menu in the
     * wrapper's map, so repeated prepares of the same menu reuse one MenuWrapper. The menu must be
     * an InternalMenu for the cast to succeed.
     */
    fun onPrepareActionMode(mode: ModeHandle, menu: Menu): Boolean {
        val appDelegate = second as AppDelegate
        val subDecor = appDelegate.subDecor
        subDecor.requestApplyInsets()
        val wrapper = first as CallbackWrapper
        val callback = wrapper.callback as ActionMode.Callback
        val wrappedMode = wrapper.wrap(mode)
        val menuCache = wrapper.menus as ArrayMap<Menu, Menu>
        var wrappedMenu = menuCache.get(menu)
        if (wrappedMenu == null) {
            wrappedMenu = MenuWrapper(wrapper.context as Context, menu as InternalMenu)
            menuCache.put(menu, wrappedMenu)
        }
        return callback.onPrepareActionMode(wrappedMode, wrappedMenu)
    }

    /**
     * A null listener is ignored rather than passed to removeUpdates.
     */
    override fun removeLocationUpdates(listener: Any?) {
        if (listener != null) {
            (first as LocationManager).removeUpdates(listener as LocationListener)
        }
    }

    /**
     * Registers the builder under the pair of its key type and primitive type. A new pair is
     * stored. For a pair already present, an equal builder returns without change, and any other
     * builder goes to Guard.failWith with the key. A null builder is reported through NullChecks.
     */
    @Throws(GeneralSecurityException::class)
    fun registerConstructor(builder: PrimitiveBuilder?) {
        val map = first as HashMap<Any, Any>
        if (builder != null) {
            val key = ConstructorKey(builder.keyType, builder.primitiveType)
            if (map.containsKey(key)) {
                val existing = map[key] as PrimitiveBuilder
                if (existing == builder) {
                    // Already registered, early no-op
                    if (builder == existing) return
                    Guard.failWith("Attempt to register non-equal PrimitiveConstructor object for already existing object of type: ", key)
                } else {
                    Guard.failWith("Attempt to register non-equal PrimitiveConstructor object for already existing object of type: ", key)
                }
            } else {
                map[key] = builder
            }
        } else {
            NullChecks.reportNull("primitive constructor must be non-null")
        }
    }

    /**
     * Each call returns a new CallbackListener, so separate requests get separate listener
     * objects.
     */
    override fun createLocationEngineRequest(callback: LocationResultCallback): Any? {
        return CallbackListener(callback)
    }

    /**
     * Synchronised. The first call stores an unmodifiable copy of first in second, and later calls
     * return that same copy, so changes made to first afterwards, such as new registerConstructor
     * entries, are not reflected.
     */
    @Synchronized
    fun getUnmodifiableMap(): Map<Any, Any> {
        if (second == null) {
            second = Collections.unmodifiableMap(HashMap(first as Map<Any, Any>))
        }
        return second as Map<Any, Any>
    }

    /**
     * Type 2 gives "LoaderManager{hash in Name{hash}}" and type 21 gives "Owner{a=1, b=2}". Every
     * other type uses Object's default string.
     */
    override fun toString(): String = when (type) {
        2 -> {
            val sb = StringBuilder(128)
            sb.append("LoaderManager{")
            sb.append(Integer.toHexString(System.identityHashCode(this)))
            sb.append(" in ")
            val host = first as androidx.lifecycle.LifecycleOwner?
            if (host == null) sb.append("null") else {
                var simpleName = host.javaClass.getSimpleName()
                // getSimpleName is empty for anonymous classes, so the text after the last dot of
                // the full name is used instead; for example, "com.x.Foo$1" becomes "Foo$1".
                if (simpleName.length <= 0) {
                    simpleName = host.javaClass.getName()
                    val lastDot = simpleName.lastIndexOf('.')
                    if (lastDot > 0) simpleName = simpleName.substring(lastDot + 1)
                }
                sb.append(simpleName)
                sb.append('{')
                sb.append(Integer.toHexString(System.identityHashCode(host)))
            }
            sb.append("}}").toString()
        }
        21 -> {
            val sb = StringBuilder(100)
            // The type 21 constructor always stores the owner here, but a holder given type 21
            // through another constructor with a null second throws at this dereference.
            sb.append(second!!.javaClass.getSimpleName())
            sb.append('{')
            val list = first as ArrayList<String>
            val size = list.size
            for (i in 0 until size) {
                sb.append(list[i])
                if (i < size - 1) sb.append(", ")
            }
            sb.append('}').toString()
        }
        else -> super.toString()
    }

    /**
     * Tells the wrapped callback first, then cancels any pending popup show. Next it fades the
     * action mode view to transparent, replacing any fade already running, clears actionMode,
     * requests new insets and notifies the delegate that the mode has finished.
     */
    fun onDestroyActionMode(mode: ModeHandle) {
        val wrapper = first as CallbackWrapper
        (wrapper.callback as ActionMode.Callback).onDestroyActionMode(wrapper.wrap(mode))
        val appDelegate = second as AppDelegate
        if (appDelegate.actionModePopup != null) {
            appDelegate.window.decorView.removeCallbacks(appDelegate.showPopupRunnable)
        }
        if (appDelegate.actionModeView != null) {
            val existing = appDelegate.fadeAnimation
            // The previous fade is cancelled before the new one starts, so two animations never
            // drive the view's alpha at once.
            existing?.cancel()
            val animation = ViewSupport.animate(appDelegate.actionModeView)
            animation.alpha(0f)
            appDelegate.fadeAnimation = animation
            animation.setListener(FadeListener(2, this))
        }
        appDelegate.actionMode = null
        val subDecor = appDelegate.subDecor
        subDecor.requestApplyInsets()
        appDelegate.onModeFinished()
    }
}
