package viewmodel

import com.ralberia.base.base.BaseViewModel

/**
 * MainActivity's view model. It only holds the navigator; the screens it hosts have their own.
 */
class MainViewModel : BaseViewModel<Any>()
