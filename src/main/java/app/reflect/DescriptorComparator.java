/*
 * Raw Comparator that delegates every comparison to KDeclarationContainerImpl.q, passing along the
 * nj.p_2 value given at construction.
 */
package app.reflect;

import java.util.Comparator;

import kotlin.reflect.jvm.internal.KDeclarationContainerImpl;

public class DescriptorComparator implements Comparator {
    public final nj.p_2 descriptor;

    public DescriptorComparator(nj.p_2 descriptor) {
        this.descriptor = descriptor;
    }

    @Override
    public int compare(Object a, Object b) {
        return KDeclarationContainerImpl.q(descriptor, a, b);
    }
}
