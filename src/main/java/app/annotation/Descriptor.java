/*
 * Contract exposing annotations as a raw Map, a source, a type and an owner name; a nested helper
 * derives that name.
 */
package app.annotation;

import dk.k0_2;

import java.util.Map;

import kotlin.reflect.jvm.internal.impl.resolve.descriptorUtil.DescriptorUtilsKt;

import app.types.w_2;

public interface Descriptor  {
    abstract class DescriptorHelper {
        public static al.c_2 findOwnerFqName(Descriptor descriptor) {
            dk.b_2 owner = DescriptorUtilsKt.i(descriptor);
            al.c_2 ownerFqName = null;
            // An owner for which ul.h_2.m is true is treated as missing, so null is returned.
            dk.b_2 validOwner = ((owner == null || ul.h_2.m(owner)) ? null : owner);
            if (validOwner != null) {
                ownerFqName = DescriptorUtilsKt.h(validOwner);
            }
            return ownerFqName;
        }
    }

    Map getAnnotations();

    al.c_2 getOwnerFqName();

    k0_2 getSource();

    w_2 getType();
}
