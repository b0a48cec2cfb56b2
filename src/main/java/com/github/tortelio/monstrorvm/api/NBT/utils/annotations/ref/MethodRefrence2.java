/*
 * Serializable target type for lambdas or method references taking two arguments of separate
 * types.
 */
package com.github.tortelio.monstrorvm.api.NBT.utils.annotations.ref;

import java.io.Serializable;

/**
 * Method refrence variant (Supply)
 */
public interface MethodRefrence2<T, Z> extends Serializable {
    void callable(T t, Z z);
}
