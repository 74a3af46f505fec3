package app.core

/** Keys a primitive constructor by the key type it takes and the primitive type it makes. */
data class ConstructorKey(val keyType: Class<*>, val primitiveType: Class<*>)
