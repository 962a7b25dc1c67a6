package questions

import android.view.View
import android.widget.ArrayAdapter
import androidx.databinding.ViewDataBinding
import app.lucky.QuestionBank
import com.google.android.material.tabs.TabLayout
import com.ralberia.base.base.BaseFragment
import com.ralberia.dailyluckynumber.R
import com.ralberia.luckynumber.databinding.WhatToAskPopUpBinding

/**
 * Questions to ask, one tab per category. The first category is shown at start.
 */
class QuestionsFragment : BaseFragment<WhatToAskPopUpBinding>() {

    private lateinit var mBinding: WhatToAskPopUpBinding
    private val questionsByCategory = QuestionBank().getQuestionsByCategory()
    // The bank's map keeps no order, so the tabs follow this list.
    private val categories = listOf("Love", "Myself", "Day to day life", "Work")

    override fun getLayoutId(): Int {
        return R.layout.what_to_ask_pop_up
    }

    override fun initView(mRootView: View?, mViewDataBinding: ViewDataBinding?) {
        mBinding = mViewDataBinding as WhatToAskPopUpBinding
        mBinding.lifecycleOwner = this
        // The first tab added is selected before the listener is set, so it is shown below.
        for (category in categories) {
            mBinding.categoryTabs.addTab(mBinding.categoryTabs.newTab().setText(category))
        }
        mBinding.categoryTabs.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                showQuestions(categories[tab.position])
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {}

            override fun onTabReselected(tab: TabLayout.Tab) {}
        })
        showQuestions(categories[0])
    }

    private fun showQuestions(category: String) {
        mBinding.questionList.adapter = ArrayAdapter(
            requireContext(),
            android.R.layout.simple_list_item_1,
            questionsByCategory[category]!!
        )
    }
}
