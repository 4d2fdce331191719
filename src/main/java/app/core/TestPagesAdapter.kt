package app.core

/** The level test's pages, one delegate per question kind; taps on answers go to [callback]. */
class TestPagesAdapter(callback: OrderIdCallback) : BaseAdapter<OnboardingTestItem>() {

    init {
        addDelegate(TrainingPagerAdapter(callback))
        addDelegate(TrainingViewPagerDelegate(callback))
        addDelegate(TrainingViewPagerAdapter(callback))
    }

    override fun getItemViewType(position: Int): Int = when (getItem(position)) {
        is OnboardingTestItem.TranslateQuestionItem -> 0
        is OnboardingTestItem.TrainingQuestion -> 1
        is OnboardingTestItem.ImageQuestionItem -> 2
    }
}
