package com.github.tortelio.monstrorvm.api.items;

import com.github.tortelio.monstrorvm.api.items.types.ItemNBTType;

import java.util.List;

/**
 * An NBT tag with its key, type and value, to be applied to an item.
 */
@SuppressWarnings("unused")
public class ItemNBTCompound {

    /**
     * The key of the nbt tag
     */
    public String compoundKey;
    /**
     * The type of the nbt tag
     */
    public ItemNBTType compoundType;
    /**
     * The value of the nbt tag
     */
    public Object compoundValue;

    /**
     * Creates an NBT compound for application during item creation or modification
     *
     * @param compoundKey   The key of the struct
     * @param compoundValue The value of the struct
     */
    public ItemNBTCompound(String compoundKey, Object compoundValue) {
        this.compoundKey = compoundKey;
        this.compoundValue = compoundValue;
        // The type is inferred from the runtime class. Values of any other class, such as Long or
        // a List, leave compoundType null. The compile-time overloads below take precedence, so
        // this constructor is only chosen when the argument is typed as Object or a non-matching
        // type.
        if (compoundValue instanceof Boolean) {
            this.compoundType = ItemNBTType.BOOLEAN;
        } else if (compoundValue instanceof Integer) {
            this.compoundType = ItemNBTType.INTEGER;
        } else if (compoundValue instanceof Float) {
            this.compoundType = ItemNBTType.FLOAT;
        } else if (compoundValue instanceof String) {
            this.compoundType = ItemNBTType.STRING;
        } else if (compoundValue instanceof Double) {
            this.compoundType = ItemNBTType.DOUBLE;
        }
    }

    /**
     * Creates an NBT compound for application during item creation or modification
     *
     * @param compoundKey   The key of the struct
     * @param compoundValue The value of the struct
     */
    public ItemNBTCompound(String compoundKey, boolean compoundValue) {
        this.compoundKey = compoundKey;
        // The primitive is boxed to Boolean when stored in compoundValue.
        this.compoundValue = compoundValue;
        this.compoundType = ItemNBTType.BOOLEAN;
    }

    /**
     * Creates an NBT compound for application during item creation or modification
     *
     * @param compoundKey   The key of the struct
     * @param compoundValue The value of the struct
     */
    public ItemNBTCompound(String compoundKey, int compoundValue) {
        this.compoundKey = compoundKey;
        // Boxed to Integer. An int literal always picks this overload over the Object one.
        this.compoundValue = compoundValue;
        this.compoundType = ItemNBTType.INTEGER;
    }

    /**
     * Creates an NBT compound for application during item creation or modification
     *
     * @param compoundKey   The key of the struct
     * @param compoundValue The value of the struct
     */
    public ItemNBTCompound(String compoundKey, float compoundValue) {
        this.compoundKey = compoundKey;
        // Boxed to Float. A double argument goes to the double overload, not this one.
        this.compoundValue = compoundValue;
        this.compoundType = ItemNBTType.FLOAT;
    }

    /**
     * Creates an NBT compound for application during item creation or modification
     *
     * @param compoundKey   The key of the struct
     * @param compoundValue The value of the struct
     */
    public ItemNBTCompound(String compoundKey, String compoundValue) {
        this.compoundKey = compoundKey;
        this.compoundValue = compoundValue;
        this.compoundType = ItemNBTType.STRING;
    }

    /**
     * Creates an NBT compound for application during item creation or modification
     *
     * @param compoundKey   The key of the struct
     * @param compoundValue The value of the struct
     */
    public ItemNBTCompound(String compoundKey, List<String> compoundValue) {
        this.compoundKey = compoundKey;
        this.compoundValue = compoundValue;
        // A list of strings is tagged STRING, the same as a single string. Consumers must check
        // the class of compoundValue to tell the two apart.
        this.compoundType = ItemNBTType.STRING;
    }

    /**
     * Creates an NBT compound for application during item creation or modification
     *
     * @param compoundKey   The key of the struct
     * @param compoundValue The value of the struct
     */
    public ItemNBTCompound(String compoundKey, double compoundValue) {
        this.compoundKey = compoundKey;
        this.compoundValue = compoundValue;
        // Boxed to Double.
        this.compoundType = ItemNBTType.DOUBLE;
    }

}
