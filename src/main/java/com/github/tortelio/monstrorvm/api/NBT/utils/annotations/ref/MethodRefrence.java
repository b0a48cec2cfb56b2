/*
 * Serializable target type for lambdas or method references taking no arguments.
 */
package com.github.tortelio.monstrorvm.api.NBT.utils.annotations.ref;

import java.io.Serializable;

/**
 * Method refrence variant (Supply)
 */
public interface MethodRefrence extends Serializable {
    void callable();
}
