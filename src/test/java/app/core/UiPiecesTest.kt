/*
 * Robolectric tests for pieces reached through TaggedHolder's various constructors: key events
 * sent as JSON over a message channel, an action-mode callback wrapper, flow completion and
 * transform operators, lifecycle and listener holders, plus the AC and AH helpers. Each test
 * builds its collaborators inline, records calls in local lists and compares those lists whole.
 * proxy turns one InvocationHandler into an implementation of any interface, and run drives a
 * FlowSource on the calling thread and returns what it failed with, or null.
 */
package app.core

import android.app.Activity
import android.media.AudioManager
import android.os.Looper.getMainLooper
import android.os.StrictMode.ThreadPolicy
import android.view.*
import android.widget.PopupMenu
import androidx.lifecycle.*
import app.notify.AndroidCompat as AC
import compat.ApiHelper as AH
import flow.*
import io.flutter.plugin.common.JSONMessageCodec.INSTANCE as codec
import java.lang.reflect.*
import java.time.*
import kotlin.coroutines.*
import menus.*
import org.json.JSONObject
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric.buildActivity
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment.getApplication
import org.robolectric.Shadows.shadowOf
import shared.*

@RunWith(RobolectricTestRunner::class)
class UiPiecesTest {
    val ctx = getApplication()
    // Counts onActionModeFinished calls so actionMode can check that destroying the mode finishes
    // it exactly once.
    class A : Activity() { var finished = 0; override fun onActionModeFinished(m: ActionMode?) { finished++ } }

    @Test fun keyEvents() {
        val m = io.flutter.embedding.android.FlutterActivity.Messenger()
        val got = ArrayList<JSONObject>()
        // Kept mutable so later sends can make the Dart side answer with null, malformed or
        // keyless JSON.
        var reply: String? = """{"handled":true}"""
        // Each message is decoded into got, and the current reply, if any, goes back as UTF-8
        // bytes.
        m.setDartHandler("k") { msg, rep -> got += codec.decodeMessage(msg) as JSONObject; rep.reply(reply?.let { java.nio.ByteBuffer.wrap(it.toByteArray()) }) }
        val h = TaggedHolder(SharedHolder(1, null).apply { channel = messaging.MessageChannel(m, "k") })
        // Builds a KeyEvent with the given action, key code 29, repeat count 2 and meta state 1,
        // and returns the handled flag the callback received; it stays null if the callback had
        // not run by the time onKeyEvent returned.
        fun send(a: Int): Boolean? { var r: Boolean? = null; h.onKeyEvent(KeyEvent(0, 0, a, 29, 2, 1), keyevents.KeyHandledCallback { r = it }); return r }
        // Actions 0 and 1 are ACTION_DOWN and ACTION_UP, and both count as handled while the reply
        // is {"handled":true}.
        assertEquals(listOf(true, true), listOf(send(0), send(1)))
        // Keys are sorted before joining so the expectation does not depend on JSONObject's key
        // order.
        assertEquals("character=A, codePoint=65, deviceId=-1, flags=0, keyCode=29, keymap=android, metaState=1, plainCodePoint=97, " +
            "repeatCount=2, scanCode=0, source=0, type=keydown", got[0].keys().asSequence().sorted().joinToString { "$it=${got[0][it]}" })
        assertEquals("keyup", got[1]["type"])
        // A null reply, a truncated object and an object without "handled" each give false.
        for (x in listOf(null, "{", "{}")) { reply = x; assertEquals(false, send(1)) }
        // Action 2 returns false while got holds 5 messages, two from the first sends and three
        // from the loop, so nothing was sent for it.
        assertEquals(listOf(false, 5), listOf(send(2), got.size))
        // A combining accent is fed first; the next 101 merges with it into 'é' and the one after
        // comes back plain, so a pending accent is used only once.
        val c = chars.CharacterCombiner(); c.combine(KeyCharacterMap.COMBINING_ACCENT or 0xB4)
        assertEquals(listOf('é', 'e'), listOf(c.combine(101), c.combine(101)))
    }

    @Test fun actionMode() {
        val a = buildActivity(A::class.java).setup().get()
        val v = View(a); val o = View(a)
        a.setContentView(android.widget.FrameLayout(a).apply { addView(v); addView(o) })
        val log = ArrayList<Any>()
        val cb = proxy<ActionMode.Callback> { _, _, x -> log.addAll(x); true }
        val mode = actionmode.ModeHandle(a, PopupMenu(a, v).menu)
        // v is the action mode view, mode is the current mode, and o's fade to alpha 0 is the
        // running fade animation.
        val d = delegate.AppDelegate(a.window, a.window.decorView).apply { actionModeView = v; actionMode = mode; fadeAnimation = o.animate().alpha(0f) }
        val h = TaggedHolder(wrappers.CallbackWrapper(a, cb), d, 0, false)
        assertTrue(h.onPrepareActionMode(mode, mode.menu)); h.onPrepareActionMode(mode, mode.menu)
        val other = actionmode.ModeHandle(a, PopupMenu(a, v).menu); h.onPrepareActionMode(other, other.menu); h.onDestroyActionMode(mode)
        // The proxy logs each call's arguments: both prepares of mode pass the same menu wrapper
        // (log[1]), other gets a new one (log[5]), and destroy passes mode alone.
        assertEquals(listOf(mode, log[1], mode, log[1], other, log[5], mode), log)
        assertSame(mode.menu, (log[1] as MenuWrapper).menu); assertNotSame(log[1], log[5])
        // Destroying clears the delegate's action mode and finishes the activity's mode once.
        assertEquals(listOf(null, 1), listOf(d.actionMode, a.finished))
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2))
        // After two seconds of looper time v has faded to 0 and is GONE, o is at alpha 1 and
        // fadeAnimation is cleared.
        assertEquals(listOf(0f, 1f, View.GONE, null), listOf(v.alpha, o.alpha, v.visibility, d.fadeAnimation))
    }

    // reified T supplies the interface class at runtime; every method of T goes to h, and h's
    // return value becomes that call's result.
    inline fun <reified T> proxy(h: InvocationHandler) = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(T::class.java), h) as T

    fun run(s: FlowSource, sink: FlowSink): Throwable? {
        // startCoroutine runs the block on this thread; r!! requires the source to finish without
        // suspending, since nothing here would resume it.
        var r: Result<Unit>? = null; suspend { s.invoke(sink) }.startCoroutine(Continuation(EmptyCoroutineContext) { r = it })
        return r!!.exceptionOrNull()
    }

    @Test fun flows() {
        val out = ArrayList<Any>(); var seen: FlowSink? = null; var cause: Throwable? = null
        // On normal completion the action emits 3 after upstream 1 and 2; on failure it only
        // records the sink and cause.
        val act = CompletionAction { s, c -> seen = s; cause = c; if (c == null) s.emit(3) }
        val up = SharedHolder(2, listOf(1, 2))
        assertNull(run(TaggedHolder(up, act, 23, false)) { out += it })
        assertNull(cause)
        // The sink kept from the finished run rejects further emits with IllegalStateException.
        assertThrows(IllegalStateException::class.java) { seen!!.emit(4) }
        val e = RuntimeException()
        // A collector that throws makes run return that same exception, which the action also
        // receives as its cause together with a ThrowingSink.
        assertSame(e, run(TaggedHolder(up, act, 23, false)) { throw e })
        assertSame(e, cause); assertTrue(seen is ThrowingSink)
        val src = sync.StreamSource(2).apply { values.addAll(listOf(4, 5)) }
        // The transform keeps a running sum in r.value, so upstream 4 and 5 emit 4 and 9.
        run(TaggedHolder(src, ops.Transform { r, x, d -> r.value = (r.value as Int? ?: 0) + x as Int; d.emit(r.value) }, 0, false)) { out += it }
        // 1, 2 and 3 come from the first run, the failing run adds nothing, and 4 and 9 come from
        // the transform.
        assertEquals(listOf(1, 2, 3, 4, 9), out)
    }

    @Test fun holders() {
        val store = ViewModelStore(); val owner = object : LifecycleOwner {}
        val lm = TaggedHolder(owner, store)
        // The model must sit in the store under ViewModelProvider's default key prefix followed by
        // its class name.
        assertSame(store.get("androidx.lifecycle.ViewModelProvider.DefaultKey:loader.LoaderModel"), lm.second as loader.LoaderModel)
        val hex = { o: Any -> Integer.toHexString(System.identityHashCode(o)) }
        // The text is LoaderManager, the holder's identity hash, then the owner's class name and
        // identity hash in braces.
        assertEquals("LoaderManager{${hex(lm)} in UiPiecesTest\$holders\$owner\$1{${hex(owner)}}}", "$lm")
        val p = TaggedHolder("owner"); p.addParam("a", 1); p.addParam("b", 2)
        // Params appear in the order they were added.
        assertEquals("String{a=1, b=2}", "$p")
        val an = TaggedHolder(20); val va = android.animation.ValueAnimator(); an.addAnimatorListener(va)
        // The listener added to va is an.second, and an.first holds one entry.
        assertEquals(listOf(listOf(an.second), 1), listOf(va.listeners, (an.first as List<*>).size))
        val v = View(ctx); val ch = textinput.InputChannel()
        val t = TaggedHolder(v, ctx.getSystemService(android.view.inputmethod.InputMethodManager::class.java)!!, ch)
        // Building the holder turns off auto handwriting on v and installs the holder as ch's
        // handler.
        assertFalse(v.isAutoHandwritingEnabled); assertSame(t, ch.handler)
    }

    @Test fun platformWrappers() {
        // Lets the activity's back dispatcher accept callbacks, which the end of this test relies
        // on.
        org.robolectric.shadows.ShadowApplication.setEnableOnBackInvokedCallback(true)
        assertEquals("c", AC.createBuilder(ctx, "c").build().channelId)
        assertEquals(listOf("garrinor_order_status", 4, "garrinor_chat", 4),
            listOf(AC.createOrderChannel("n"), AC.createChatChannel("m")).flatMap { listOf(it.id, it.importance) })
        val req = AC.setDelayedFocusGain(AC.createAudioFocusBuilder()).setOnAudioFocusChangeListener {}.build()
        // focusGain 1 is AUDIOFOCUS_GAIN, and delayed focus gain must be accepted.
        assertEquals(listOf(1, true), listOf(req.focusGain, req.acceptsDelayedFocusGain()))
        val am = ctx.getSystemService(AudioManager::class.java); AC.abandonAudioFocus(am, req)
        assertSame(req, shadowOf(am).lastAbandonedAudioFocusRequest)
        assertEquals("2024-01-02", AC.formatIsoDate(LocalDateTime.of(2024, 1, 2, 3, 4)))
        assertEquals("1970-01-01T00:00Z", "${AC.toUtcOffset(Instant.EPOCH)}")
        val tp = ThreadPolicy.Builder(); AC.detectUnbufferedIo(tp)
        // The two policies are compared through their toString output.
        assertEquals("${ThreadPolicy.Builder().detectUnbufferedIo().build()}", "${tp.build()}")
        assertEquals(listOf(0L, 65536L), listOf(AH.noResolveFlags().value, AH.matchDefaultOnlyFlags().value))
        val b = AH.newImageReaderBuilder(8, 4)
        AH.setPrivateFormat(b); AH.setUsage(b); AH.limitMaxImagesToFour(b)
        assertEquals("[8, 4, 34, 4, 256]", "${b.build().run { listOf(width, height, imageFormat, maxImages, usage) }}")
        // A later limit replaces the earlier one on the same builder.
        AH.limitMaxImagesToSeven(b); assertEquals(7, b.build().maxImages)
        val act = buildActivity(Activity::class.java).setup().get()
        val back = compat.BackCallback {}; assertSame(back, AH.asBackInvokedCallback(back))
        AH.registerBackCallback(act.onBackInvokedDispatcher, back)
        // The registered callback must become the top callback on the view root's dispatcher.
        assertSame(back, act.window.decorView.viewRootImpl.onBackInvokedDispatcher.topCallback)
    }
}
