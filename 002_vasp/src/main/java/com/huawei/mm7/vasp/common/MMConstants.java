package com.huawei.mm7.vasp.common;

/**
 * Constants shared by the MM7 classes. PDU implements this interface, and MMAddress implements its
 * nested ADDRESS_TYPE.
 */
public interface MMConstants
{
    /**
     * Marks a class that tells address types apart (PLMN, IPv4, IPv6, e-mail, MAN).
     */
    public interface ADDRESS_TYPE
    {
    }

    /**
     * Content types that MMContent.setContentType takes.
     */
    public interface ContentType
    {
        public static final String MULTIPART_RELATED = "multipart/related";
        public static final String MULTIPART_MIXED = "multipart/mixed";
        public static final String SMIL = "application/smil";
        public static final String GIF = "image/gif";
        public static final String AMR = "audio/amr";
        public static final String TEXT = "text/plain";
        public static final String JPEG = "image/jpeg";
        public static final String MIDI = "audio/midi";
    }
}
