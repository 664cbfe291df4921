package app.callback

import android.view.LayoutInflater
import android.view.ViewGroup

/** The inflate function of a binding class, as its companion's `inflate` reference gives it. */
typealias BlockBinding<Binding> = (LayoutInflater, ViewGroup?, Boolean) -> Binding
