/*
 * Gives a resolution context a way to expose an owner's annotations as lazily resolved
 * Annotations.
 */
package app.rentato

import app.annotation.Annotations
import app.javamodel.AnnotationsOwner
import kotlin.reflect.jvm.internal.impl.load.java.lazy.LazyJavaAnnotations

fun JavaResolutionContext.createAnnotations(annotationsOwner: AnnotationsOwner): Annotations = LazyJavaAnnotations(this, annotationsOwner)
