// Stand-in for the Bukkit server API: the types a persistent data container can hold.
package org.bukkit.persistence;

public interface PersistentDataType<T, Z> {

    PersistentDataType<String, String> STRING = new Simple<>(String.class);
    PersistentDataType<Integer, Integer> INTEGER = new Simple<>(Integer.class);
    PersistentDataType<Double, Double> DOUBLE = new Simple<>(Double.class);
    PersistentDataType<Byte, Byte> BYTE = new Simple<>(Byte.class);

    Class<T> getPrimitiveType();

    Class<Z> getComplexType();

    // A type whose stored and handed-out forms are the same class.
    final class Simple<T> implements PersistentDataType<T, T> {

        private final Class<T> type;

        Simple(Class<T> type) {
            this.type = type;
        }

        @Override
        public Class<T> getPrimitiveType() {
            return type;
        }

        @Override
        public Class<T> getComplexType() {
            return type;
        }
    }
}
