package com.ixlevel.whochat.databinding

import android.app.Application
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.view.ContextThemeWrapper
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentContainerView
import androidx.test.core.app.ApplicationProvider
import androidx.viewbinding.ViewBinding
import com.ixlevel.whochat.R
import com.tencent.mmkv.MMKV
import com.ixlevel.whochat.imkit.keyboard.PanelExtension
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.io.File
import java.lang.reflect.Modifier

/**
 * Every binding class in the build finds its views in a layout: those with inflate() inflate their
 * own layout, bind-only ones bind to one of the app's layouts, and each data-binding class is what
 * the mapper builds for a layout whose root carries the tag "layout/<name>_0".
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BindingInflateTest {
    private val packages = listOf(
        "app/databinding", "com/ixlevel/whochat/databinding", "com/garbetra/rtc/databinding",
        "databinding", "binding", "ac"
    )

    private fun bindingClasses(): List<Class<*>> = packages.flatMap { pkg ->
        javaClass.classLoader!!.getResources(pkg).toList()
            .filter { it.protocol == "file" }
            .flatMap { File(it.toURI()).listFiles().orEmpty().toList() }
            .filter { it.name.endsWith(".class") && '$' !in it.name }
            .map { Class.forName(pkg.replace('/', '.') + "." + it.name.removeSuffix(".class")) }
            .filter { ViewBinding::class.java.isAssignableFrom(it) }
    }.distinct()

    @Test
    fun everyBindingFindsItsViews() {
        val context = ContextThemeWrapper(
            ApplicationProvider.getApplicationContext<Application>(),
            com.google.android.material.R.style.Theme_MaterialComponents_Light_NoActionBar
        )
        // A view class that is not in the build yet (another copy's view in a shared layout)
        // inflates as a plain frame, so each binding is checked on the views it names itself.
        MMKV.initialize(context)
        val panelHost = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
            .apply { setTheme(com.google.android.material.R.style.Theme_MaterialComponents_Light_NoActionBar) }
        val inflater = LayoutInflater.from(context).cloneInContext(context).apply {
            factory2 = object : LayoutInflater.Factory2 {
                override fun onCreateView(parent: View?, name: String, context: Context, attrs: AttributeSet): View? = when {
                    '.' in name && runCatching { Class.forName(name) }.isFailure -> FrameLayout(context, attrs)
                    // A navigation host needs an activity to hold its fragment: the container alone is checked.
                    name == FragmentContainerView::class.java.name || name == "fragment" -> FragmentContainerView(context)
                        .apply { id = attrs.getAttributeResourceValue(ANDROID, "id", View.NO_ID) }
                    // The chat input panel reads its activity when it is made: it is made in one.
                    name == PanelExtension::class.java.name -> PanelExtension(panelHost, attrs)
                    else -> null
                }

                override fun onCreateView(name: String, context: Context, attrs: AttributeSet): View? =
                    onCreateView(null, name, context, attrs)
            }
        }
        val parent = FrameLayout(context)
        val notInflated = mutableListOf<String>()
        val roots = R.layout::class.java.fields.mapNotNull { field ->
            val id = field.getInt(null)
            runCatching { inflater.inflate(id, parent, false) }
                .recoverCatching { FrameLayout(context).also { merged -> inflater.inflate(id, merged, true) } }
                .onFailure { notInflated += "${field.name}: ${rootCause(it)}" }.getOrNull()
        }
        val dataBound = roots.filter { (it.tag as? String)?.startsWith("layout/") == true }
            .mapNotNull { root -> runCatching { DataBindingUtil.bind<ViewDataBinding>(root) }.getOrNull()?.javaClass }
        val failures = mutableListOf<String>()
        val classes = bindingClasses()
        for (cls in classes) {
            val abstract = Modifier.isAbstract(cls.modifiers)
            val inflate = runCatching {
                cls.getMethod("inflate", LayoutInflater::class.java, ViewGroup::class.java, Boolean::class.javaPrimitiveType)
            }.getOrNull()
            when {
                // An abstract class whose own inflate() names another layout than the one the mapper binds
                // its subclass to (and that nothing calls) is checked through that subclass.
                ViewDataBinding::class.java.isAssignableFrom(cls) && abstract ->
                    if (inflate != null && dataBound.none { cls.isAssignableFrom(it) }) {
                        runCatching { checkNotNull(inflate.invoke(null, inflater, parent, false)) }
                            .onFailure { failures += "${cls.name}: ${rootCause(it)}" }
                    }
                ViewDataBinding::class.java.isAssignableFrom(cls) ->
                    if (cls !in dataBound) failures += "${cls.name}: no layout is bound to it"
                inflate != null ->
                    runCatching { inflate.invoke(null, inflater, parent, false) }
                        .onFailure { failures += "${cls.name}: ${rootCause(it)}" }
                else -> {
                    val bind = runCatching { cls.getMethod("bind", View::class.java) }.getOrNull() ?: continue
                    if (roots.none { root -> runCatching { bind.invoke(null, root) }.isSuccess }) {
                        failures += "${cls.name}: no layout has its views"
                    }
                }
            }
        }
        assertTrue("no binding classes found", classes.isNotEmpty())
        assertTrue((failures + "layouts not inflated:" + notInflated).joinToString("\n"), failures.isEmpty())
    }

    private companion object {
        const val ANDROID = "http://schemas.android.com/apk/res/android"
    }

    private fun rootCause(t: Throwable): String {
        var e = t
        while (e.cause != null && e.cause !== e) e = e.cause!!
        return e.toString()
    }
}
