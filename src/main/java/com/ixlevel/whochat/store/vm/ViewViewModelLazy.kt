/*
 * Lets a view lazily get a view model scoped to its hosting activity, using the activity's store,
 * a default or supplied factory, and creation extras. Nothing is created until the returned Lazy's
 * value is first read.
 */
package com.ixlevel.whochat.store.vm

import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.viewmodel.CreationExtras
import kotlin.reflect.KClass

inline fun <reified VM : ViewModel> View.activityViewModels(
  noinline extrasProducer: (() -> CreationExtras)? = null,
  noinline factoryProducer: (() -> ViewModelProvider.Factory)? = null
): Lazy<VM?> {
  // The cast succeeds only when the view's context is the activity itself; a wrapping context
  // yields null.
  val activity = this.context as? AppCompatActivity
  // Not hosted in an AppCompatActivity: no view model is available
  if (activity == null) {
    return lazy { null }
  }
  val factoryPromise = factoryProducer ?: {
    activity.defaultViewModelProviderFactory
  }
  return createViewModelLazy(
    VM::class,
    { activity.viewModelStore },
    {
      // Caller-supplied extras win; with no producer the activity's defaults are used.
      extrasProducer?.invoke() ?: activity.defaultViewModelCreationExtras
    },
    factoryPromise
  )
}

fun <VM : ViewModel> View.createViewModelLazy(
  viewModelClass: KClass<VM>,
  storeProducer: () -> ViewModelStore,
  extrasProducer: () -> CreationExtras,
  factoryProducer: () -> ViewModelProvider.Factory
): Lazy<VM> {
  // ViewModelLazy takes the factory before the extras, so the arguments are reordered here.
  return ViewModelLazy(viewModelClass, storeProducer, factoryProducer, extrasProducer)
}
