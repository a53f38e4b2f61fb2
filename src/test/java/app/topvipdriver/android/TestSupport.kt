package app.topvipdriver.android

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import androidx.fragment.app.Fragment
import app.topvipdriver.android.network.API
import app.topvipdriver.android.ui.activities.HomeActivity
import app.topvipdriver.android.ui.activities.MainActivity
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** Starts the store server stand-in and points the app at it. */
fun startStore() {
    API.BASE_URL = StoreServer.start()
}

/** Runs the main looper until [condition] holds: the server's answers arrive on other threads. */
fun waitUntil(timeoutMs: Long = 10_000, condition: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMs
    while (true) {
        shadowOf(Looper.getMainLooper()).idle()
        if (condition()) return
        check(System.currentTimeMillis() < end) { "condition not met in $timeoutMs ms" }
        Thread.sleep(10)
    }
}

/** Starts the app as a user does and waits for the home screen. */
fun launchHome(): MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get().also { activity ->
    waitUntil { activity.screen()?.javaClass?.simpleName == "DashboardFragment" }
}

fun HomeActivity.screen(): Fragment? = supportFragmentManager.findFragmentById(R.id.container)

/** Picks the options menu entry [index] (see the array menu_items) and waits for its screen. */
fun HomeActivity.open(index: Int): Fragment? {
    shadowOf(this).clickMenuItem(index)
    waitUntil { screen()?.isResumed == true }
    return screen()
}

/** One line per view: class, id name and text, indented by depth. */
fun View.dump(depth: Int = 0): String = buildString {
    if (visibility != View.VISIBLE) return@buildString
    val id = if (id != View.NO_ID) runCatching { resources.getResourceEntryName(id) }.getOrNull() else null
    append("  ".repeat(depth)).append(this@dump.javaClass.simpleName)
    if (id != null) append(" #").append(id)
    if (this@dump is TextView && text.isNotEmpty()) append(" \"").append(text).append('"')
    if (this@dump is ComposeView) append(" ").append(texts())
    append('\n')
    if (this@dump is ViewGroup && this@dump !is ComposeView) for (i in 0 until childCount) append(getChildAt(i).dump(depth + 1))
}

/** The semantics nodes of a compose view (or of a popup's window view). */
fun View.allNodes(): List<SemanticsNode> {
    val owner = ((this as ViewGroup).getChildAt(0) as? ViewRootForTest ?: return emptyList()).semanticsOwner
    fun walk(n: SemanticsNode): List<SemanticsNode> = listOf(n) + n.children.flatMap(::walk)
    return walk(owner.unmergedRootSemanticsNode)
}

private fun SemanticsNode.text(): String =
    (config.getOrNull(SemanticsProperties.Text).orEmpty() + listOfNotNull(config.getOrNull(SemanticsProperties.EditableText)))
        .joinToString(" ") { it.text }

/** Texts that a ComposeView shows, read from its semantics tree. */
fun ComposeView.texts(): List<String> = allNodes().map { it.text() }.filter { it.isNotEmpty() }

/** Clicks the first clickable node that shows [text] (or has it inside). */
fun ComposeView.clickText(text: String) {
    val node = allNodes().first { n -> SemanticsActions.OnClick in n.config && (listOf(n) + n.children).any { text in it.text() } }
    node.config[SemanticsActions.OnClick].action!!.invoke()
    shadowOf(Looper.getMainLooper()).idle()
}

/** Types [text] into the text field labelled [label] (the label is a node inside the field). */
fun ComposeView.typeText(label: String, text: String) {
    fun SemanticsNode.all(): List<SemanticsNode> = listOf(this) + children.flatMap { it.all() }
    val node = allNodes().first { n -> SemanticsActions.SetText in n.config && n.all().any { it.text() == label } }
    node.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(text))
    shadowOf(Looper.getMainLooper()).idle()
}
