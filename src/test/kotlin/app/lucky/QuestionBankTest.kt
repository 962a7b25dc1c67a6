/*
 * Checks the four categories and their question counts. It also checks that each
 * getQuestionsByCategory call returns a separate map, so clearing one leaves the other with all
 * four entries.
 */
package app.lucky

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Test

class QuestionBankTest {
    @Test
    fun fourCategoriesWithTheirQuestionCountsInAFreshMapEachCall() {
        val bank = QuestionBank()
        val first = bank.getQuestionsByCategory()
        assertEquals(
            mapOf("Love" to 47, "Myself" to 34, "Day to day life" to 22, "Work" to 27),
            first.mapValues { it.value.size }
        )
        val second = bank.getQuestionsByCategory()
        assertNotSame(first, second)
        first.clear()
        assertEquals(4, second.size)
    }
}
