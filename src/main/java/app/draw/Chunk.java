package app.draw;

/**
 * Represents a chunk made of a length, a four character type code,
 * a payload and an offset.
 */
class Chunk {

    int length;
    int typeCode;
    String typeName;
    byte[] data;
    int offset;

    /**
     * Construct a Chunk object with the given information.
     *
     * @param length    the chunk's length.
     * @param type      the chunk's type.
     * @param data      the chunk's payload.
     * @param offset    the chunk's offset in the underlying input stream.
     */
    public Chunk(final int length, final int type,
                 final byte[] data, final int offset) {
        // The length is stored as given and is never compared with data.length.
        this.length = length;
        this.typeCode = type;
        this.data = data;
        this.offset = offset;

        // The type name is the four bytes of the type code, most significant first, each turned
        // into one char. For example, 0x41424344 gives "ABCD".
        this.typeName = new String();
        typeName+=(char)(type>>24);
        typeName+=(char)((type>>16) & 0xFF);
        typeName+=(char)((type>>8) & 0xFF);
        typeName+=(char)(type & 0xFF);
    }

    // ----- ACCESSOR METHODS -----------------------------------------------

    /**
     * @return the chunk's length.
     */
    public int getLength() {
        return length;
    }

    /**
     * @return the chunk's four character type code, interpreted as a 32 bit
     *         integer value.
     */
    public int getTypeCode() {
        return typeCode;
    }

    /**
     * @return the chunk's four character type name.
     */
    public String getTypeName() {
        return typeName;
    }

    /**
     * @return the chunk's payload.
     */
    public byte[] getData() {
        return data;
    }

    /**
     * Returns the payload's byte value at the given offset.
     *
     * @return the byte value at the given offset.
     */
    public byte getByte(final int offset) {
        // Nothing here checks bounds, so an offset outside data throws
        // ArrayIndexOutOfBoundsException. The multi-byte getters also need offset plus one or
        // offset plus three inside the array.
        return data[offset];
    }

    /**
     * Returns the payload's unsigned byte value at the given offset.
     *
     * @return the unsigned byte value at the given offset.
     */
    public int getUnsignedByte(final int offset) {
        // Masking keeps payload bytes 0x80 to 0xFF as 128 to 255 instead of negative values.
        return data[offset] & 0xFF;
    }

    /**
     * Returns the payload's big-endian unsigned short value at the given offset.
     *
     * @return the unsigned short value at the given offset.
     */
    public int getUnsignedShort(final int offset) {
        // This reads big-endian, so bytes 01 02 give 258. The result is always in the range 0 to
        // 65535.
        return ((data[offset] & 0xFF) << 8) |
                (data[offset+1] & 0xFF);
    }

    /**
     * Returns the payload's big-endian 32 bit value at the given offset.
     *
     * @return the 32 bit value at the given offset.
     */
    public int getUnsignedInt(final int offset) {
        // Despite the name, the result is a signed int. Bytes FF 00 00 00 give -16777216 because
        // the top bit lands in the sign bit.
        return ((data[offset] & 0xFF) << 24) |
            ((data[offset+1] & 0xFF) << 16) |
            ((data[offset+2] & 0xFF) << 8) |
             (data[offset+3] & 0xFF);
    }

    /**
     * Returns the payload's string (four bytes) value at the given offset.
     *
     * @return the string value at the given offset.
     */
    public String getString(final int offset) {
        String result = new String();
        result+=(char)data[offset];
        result+=(char)data[offset+1];
        result+=(char)data[offset+2];
        result+=(char)data[offset+3];
        return result;
    }

    /**
      * Tests if the chunk's type name matches the given string.
      *
      * @return true if the chunk's type matches, false otherwise.
      */
     public boolean isType(final String type) {
         // This is an exact, case-sensitive match against the four-character name, and a null
         // argument gives false.
         return typeName.equals(type);
     }
}
