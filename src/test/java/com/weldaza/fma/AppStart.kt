/*
 * Drives the whole app inside a Robolectric test from a script of steps and records what each step
 * leaves on screen. start brings up the platform server and a calendar content provider and opens
 * the launcher activity. It then runs perform, settle and show in that order for each step. The
 * controllers list acts as the activity back stack shared by open, settle and perform. settle also
 * hands results back to screens that started others for a result, using startedForResult, and
 * prints calendar events past the eventsShown mark. show flattens every visible window into one
 * PNG per step and lists the visible texts.
 */
package com.weldaza.fma

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.os.Looper
import android.os.SystemClock
import android.provider.CalendarContract
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManagerGlobal
import android.widget.AdapterView
import android.widget.EditText
import android.widget.NumberPicker
import android.widget.RatingBar
import android.widget.TextView
import device.CalendarProvider
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter
import platform.PlatformServer
import java.io.File
import java.time.Duration
import java.time.Instant
import java.time.ZoneId
import java.time.format.DateTimeFormatter

/**
 * The start command (see README): starts the platform stand-in and the manifest's launcher activity,
 * follows the activities the app starts, and after each step writes the screen to a PNG and prints its texts.
 * Steps come in the system property "steps", separated by ";": tap:<text, content description or @id/name>, type:<@id/name or hint>=<text>
 * (also a RatingBar's stars and a NumberPicker's value or shown value), draw:@id/name, allow, deny, scroll, back, wait.
 * The device's calendar is the stand-in in stubs/: each event it takes is printed.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class AppStart {
    /**
     * The back stack: the last controller is the screen on top. open pushes onto it and settle
     * removes the ones that are finishing.
     */
    private val controllers = mutableListOf<org.robolectric.android.controller.ActivityController<out Activity>>()
    private val activities get() = controllers.map { it.get() }
    /**
     * Intents of activities that the top screen started with a non-negative request code. An entry
     * is removed once its result has been delivered.
     */
    private val startedForResult = mutableListOf<Intent>()
    /**
     * Cleared when the test class is created, so a run never leaves older numbered screenshots
     * mixed with new ones.
     */
    private val out = File("target/screens").apply { deleteRecursively(); mkdirs() }
    private lateinit var calendar: CalendarProvider
    /**
     * How many calendar events have already been printed; settle prints only those past this mark.
     */
    private var eventsShown = 0

    @Test
    fun start() {
        PlatformServer.start()
        // no browser on the device: binding to a custom-tabs service finds none
        shadowOf(RuntimeEnvironment.getApplication()).declareActionUnbindable("android.support.customtabs.action.CustomTabsService")
        // Registered under the calendar authority so that CalendarContract inserts, queries and
        // deletes made by the app reach this provider, whose events list settle reads.
        calendar = Robolectric.setupContentProvider(CalendarProvider::class.java, CalendarContract.AUTHORITY)
        val application = RuntimeEnvironment.getApplication()
        // The non-null assertion fails the run at once if the manifest declares no launcher
        // activity.
        val launcher = application.packageManager.getLaunchIntentForPackage(application.packageName)!!
        open(launcher)
        settle()
        show(0, "start")
        // A missing property yields no steps, so only 00.png is written. For "tap:Book; back" the
        // steps run in order and their screens go to 01.png and 02.png. Blank pieces, such as one
        // after a trailing ";", are dropped.
        System.getProperty("steps").orEmpty().split(';').map { it.trim() }.filter { it.isNotEmpty() }
            .forEachIndexed { index, step ->
                perform(step)
                settle()
                show(index + 1, step)
            }
    }

    private fun open(intent: Intent) {
        // An intent without an explicit component is only printed and never opened.
        val name = intent.component?.className ?: return println("-- started an intent for ${intent.action} ${intent.data}")
        val type = try {
            // Only a class that cannot be found is reported and skipped.
            Class.forName(name).asSubclass(Activity::class.java)
        } catch (e: ClassNotFoundException) {
            return println("-- started $name, which is not in the build yet")
        }
        println("-- started ${type.simpleName}")
        // With CLEAR_TASK every open activity is finished, and settle tears them down later.
        // Otherwise the current top is paused and stopped, as when another screen covers it,
        // unless it is already finishing.
        if (intent.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0) activities.forEach { it.finish() }
        else controllers.lastOrNull()?.takeUnless { it.get().isFinishing }?.pause()?.stop()
        // setup() takes the new activity through create, start, resume and visible, and pushes it
        // as the new top.
        controllers += Robolectric.buildActivity(type, intent).setup()
    }

    /** Runs the app for a while, opening each activity it starts, until it is quiet. */
    private fun settle() {
        val shadowApp = shadowOf(RuntimeEnvironment.getApplication())
        // Always runs 60 rounds. Each round advances main-looper time by 100 ms and sleeps 25 ms
        // of real time, so one settle covers 6 s of app time and about 1.5 s of wall time.
        repeat(60) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(25)
            // Drains every activity start queued since the last round. Only the last one is opened
            // below, so earlier starts in the same round are skipped.
            val started = generateSequence { shadowApp.nextStartedActivity }.toList()
            // A negative request code means no result is expected, so those starts are not
            // recorded for a later receiveResult.
            activities.lastOrNull()?.let { generateSequence { shadowOf(it).nextStartedActivityForResult }.toList() }
                ?.filter { it.requestCode >= 0 }?.forEach { startedForResult += it.intent }
            started.lastOrNull()?.let { open(it) }
            // Pulls the mark back when events were deleted: with 3 printed and one removed, the
            // mark becomes 2, so the next added event is still printed.
            eventsShown = minOf(eventsShown, calendar.events.size) // what the calendar gave up
            calendar.events.drop(eventsShown).forEach { event ->
                val start = Instant.ofEpochMilli(event.getAsLong(CalendarContract.Events.DTSTART)).atZone(ZoneId.systemDefault())
                println("-- the calendar took ${event.getAsString(CalendarContract.Events.TITLE)}, ${start.format(DateTimeFormatter.ofPattern("EEE d MMM HH:mm"))}")
                eventsShown++
            }
            // filter copies the finishing controllers into a new list, so removing them from
            // controllers inside this loop does not disturb the iteration.
            controllers.filter { it.get().isFinishing }.forEach {
                val finished = it.get()
                // An activity finished because of CLEAR_TASK may already be destroyed. The rest
                // are taken through pause, stop and destroy.
                if (!finished.isDestroyed) it.pause().stop().destroy()
                controllers.remove(it)
                controllers.lastOrNull()?.let { top ->
                    if (top.get().isDestroyed) return@let
                    // The screen underneath comes back with restart, then receives any pending
                    // result, then resume. This is the order in which onActivityResult runs before
                    // onResume.
                    top.restart()
                    // a screen started for a result hands it back, as on a device
                    if (startedForResult.removeAll { intent -> intent.filterEquals(finished.intent) }) {
                        shadowOf(top.get()).receiveResult(finished.intent, shadowOf(finished).resultCode, shadowOf(finished).resultIntent)
                    }
                    top.resume()
                }
            }
        }
    }

    /**
     * Every shown window. sortedBy on a Boolean puts false first and keeps equal items in order,
     * so activity windows of TYPE_BASE_APPLICATION lead and all other windows follow in their
     * registration order.
     */
    private fun roots(): List<View> {
        val global = WindowManagerGlobal.getInstance()
        // screens below, dialogs and sheets above
        return global.viewRootNames.mapNotNull { global.getRootView(it) }.filter { it.isShown }
            .sortedBy { (it.layoutParams as? android.view.WindowManager.LayoutParams)?.type != android.view.WindowManager.LayoutParams.TYPE_BASE_APPLICATION }
    }

    /**
     * Walks depth-first with a parent before its children, so find and show meet views in drawing
     * order within each window.
     */
    private fun views(root: View): Sequence<View> = sequence {
        yield(root)
        if (root is ViewGroup) for (i in 0 until root.childCount) yieldAll(views(root.getChildAt(i)))
    }

    private fun find(target: String): View? {
        // Searching the topmost window first lets tap and type reach a dialog rather than a
        // matching view on the screen behind it.
        val top = roots().asReversed()
        return top.asSequence().flatMap { views(it) }.filter { it.isShown }.firstOrNull { view ->
            if (target.startsWith("@id/")) {
                // "@id/name" is resolved within the app's package through getIdentifier. Any other
                // target must exactly equal a TextView's text or hint, or any view's content
                // description.
                view.id != View.NO_ID && view.id == view.resources.getIdentifier(target.removePrefix("@id/"), "id", view.context.packageName)
            } else {
                (view as? TextView)?.let { it.text?.toString() == target || it.hint?.toString() == target } == true ||
                    view.contentDescription?.toString() == target
            }
        }
    }

    private fun perform(step: String) {
        when {
            // Back goes to the topmost window. An activity's own window gets onBackPressed; any
            // other window, such as a dialog, gets a BACK key press and release.
            step == "back" -> roots().last().let { root ->
                val activity = activities.lastOrNull()
                if (activity != null && root == activity.window.decorView) activity.onBackPressed()
                else root.dispatchKeyEvent(android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK))
                    .also { root.dispatchKeyEvent(android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_BACK)) }
            }
            // Does nothing itself; the step only buys another settle and screenshot.
            step == "wait" -> Unit
            // Android's permission dialog answered: the permission granted or not, the answer handed to the screen that asked
            step == "allow" || step == "deny" -> {
                val activity = activities.last()
                // Fails the step if the top activity never requested a permission. The answer goes
                // to the most recent request only.
                val request = shadowOf(activity).lastRequestedPermission ?: error("No permission asked for")
                val answer = if (step == "allow") PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED
                // Only allow grants the permissions to the application, so later permission checks
                // agree with the answer. Deny leaves them as they were.
                if (step == "allow") shadowOf(activity.application).grantPermissions(*request.requestedPermissions)
                // Every requested permission gets the same answer.
                activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, IntArray(request.requestedPermissions.size) { answer })
            }
            // a finger's stroke across the view, in waves from a tenth of its width to nine tenths, through its window
            step.startsWith("draw:") -> {
                val view = find(step.removePrefix("draw:")) ?: error("Nothing to draw on: $step")
                val at = IntArray(2).also { view.getLocationInWindow(it) }
                val down = SystemClock.uptimeMillis()
                (1..9).forEach { i ->
                    val action = when (i) { 1 -> MotionEvent.ACTION_DOWN; 9 -> MotionEvent.ACTION_UP; else -> MotionEvent.ACTION_MOVE }
                    // Example: for a view at window position (0, 100) measuring 300 by 200 px, the
                    // first event lands at x 30, y 230, the second at x 60, y 170, and the last at
                    // x 270, y 230. The events are 20 ms apart after one down time.
                    val x = at[0] + view.width * i / 10f
                    val y = at[1] + view.height * (if (i % 2 == 0) 0.35f else 0.65f)
                    // Dispatched to the root so the window's normal touch routing, including any
                    // intercepting parents, decides who gets each event. Each event is recycled
                    // after use.
                    MotionEvent.obtain(down, down + i * 20L, action, x, y, 0).also { view.rootView.dispatchTouchEvent(it); it.recycle() }
                }
            }
            // Scrolls the first shown view that can still move down, searching the topmost window
            // first, by one view height. Fails if no view can scroll.
            step == "scroll" -> roots().asReversed().asSequence().flatMap { views(it) }
                .firstOrNull { it.isShown && it.canScrollVertically(1) }?.let { it.scrollBy(0, it.height) } ?: error("Nothing to scroll")
            step.startsWith("tap:") -> {
                var view = find(step.removePrefix("tap:")) ?: error("Nothing to tap: $step")
                // Climbs from the matched view to its nearest clickable ancestor, but stops at a
                // direct child of an AdapterView.
                while (!view.isClickable && view.parent is View && view.parent !is AdapterView<*>) view = view.parent as View
                val list = view.parent as? AdapterView<*>
                // a tap on a list's item is an item click
                if (list != null && !view.isClickable) list.getPositionForView(view).let { list.performItemClick(view, it, list.getItemIdAtPosition(it)) }
                else view.performClick()
            }
            step.startsWith("type:") -> {
                // limit = 2 keeps any further "=" inside the typed text. A step with no "=" fails
                // the destructuring.
                val (target, text) = step.removePrefix("type:").split("=", limit = 2)
                when (val field = find(target)) {
                    is EditText -> field.setText(text)
                    is RatingBar -> field.rating = text.toFloat()
                    // turned as a finger turns it: its listener hears of the change
                    is NumberPicker -> ReflectionHelpers.callInstanceMethod<Unit>(field, "setValueInternal",
                        ClassParameter.from(Int::class.java, field.displayedValues?.indexOf(text)?.takeIf { it >= 0 }?.plus(field.minValue) ?: text.toInt()),
                        ClassParameter.from(Boolean::class.java, true))
                    else -> error("No field: $target")
                }
            }
            else -> error("Unknown step: $step")
        }
    }

    private fun show(index: Int, step: String) {
        val roots = roots()
        // The picture is as large as the largest window. coerceAtLeast(1) keeps createBitmap from
        // getting a zero size before layout.
        val width = roots.maxOf { it.width }.coerceAtLeast(1)
        val height = roots.maxOf { it.height }.coerceAtLeast(1)
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        roots.forEachIndexed { i, root ->
            if (i > 0) canvas.drawColor(Color.argb(120, 0, 0, 0))
            canvas.save()
            // Windows are centred. At 360dp by 640dp xhdpi the screen is 720 by 1280 px, so a 600
            // by 400 dialog is drawn at (60, 440).
            canvas.translate(((width - root.width) / 2).toFloat(), ((height - root.height) / 2).toFloat())
            root.draw(canvas)
            canvas.restore()
        }
        // Two-digit names keep 00.png to 99.png sorted by name; step 100 gives 100.png.
        val file = File(out, "%02d.png".format(index))
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("== step $index: $step -> ${activities.lastOrNull()?.javaClass?.simpleName} (${file.path})")
        roots.flatMap { views(it).toList() }.filter { it.isShown }.forEach { view ->
            when {
                // Empty fields print their hint, so a form's labels still appear in the printed
                // list.
                view is EditText -> println("   [${view.text.ifEmpty { view.hint ?: "" }}]")
                view is TextView && !view.text.isNullOrBlank() -> println("   ${view.text}")
            }
        }
    }
}
