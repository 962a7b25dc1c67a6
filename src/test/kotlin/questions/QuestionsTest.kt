/*
 * Opens the questions screen and checks its category tabs against QuestionBank: four tabs in a
 * fixed order, each showing, once selected, exactly its category's questions in the bank's order.
 */
package questions

import android.view.View
import android.widget.ListView
import app.lucky.QuestionBank
import com.google.android.material.tabs.TabLayout
import com.ralberia.dailyluckynumber.R
import com.ralberia.luckynumber.advanceClock
import com.ralberia.luckynumber.launchApp
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class QuestionsTest {
    @Test
    fun fourCategoriesInOrderEachShowingItsQuestions() {
        val main = launchApp().get()
        main.findViewById<View>(R.id.nav_questions).performClick()
        advanceClock(20)
        val view = main.supportFragmentManager.findFragmentByTag("2")!!.requireView()
        val tabs = view.findViewById<TabLayout>(R.id.category_tabs)
        val list = view.findViewById<ListView>(R.id.question_list)
        val bank = QuestionBank().getQuestionsByCategory()
        // Selecting each tab and reading every list item builds a map from tab title to items; map
        // equality ignores key order, so the next line checks tab order separately.
        val shown = (0 until tabs.tabCount).associate { i ->
            tabs.getTabAt(i)!!.select()
            tabs.getTabAt(i)!!.text.toString() to (0 until list.count).map { list.getItemAtPosition(it) }
        }
        assertEquals(listOf("Love", "Myself", "Day to day life", "Work"), shown.keys.toList())
        assertEquals(bank, shown)
    }
}
