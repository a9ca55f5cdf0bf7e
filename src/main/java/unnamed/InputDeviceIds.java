/*
 * Declares shared identifier constants, each wrapped in an ItemList3, together with the operations
 * an implementation provides: parsing a mapping byte array into BinaryResource entries, reporting
 * readiness and resetting.
 */
package unnamed;

public interface InputDeviceIds {

    /**
     * Interface fields are implicitly public, static and final, so each constant is a single
     * instance shared by every implementation and created when the interface is initialized.
     */
    static ItemList3 EMPTY_ID = new ItemList3("0000000000000000000000000000000000000000");

    static ItemList3 DEVICE_ID_1 = new ItemList3("030000002CA04B70EA670FCE95E9339A0AA47416");
    static ItemList3 DEVICE_ID_2 = new ItemList3("030000002CA04B70EA670FCE95E9339A0AA47408");
    static ItemList3 DEVICE_ID_3 = new ItemList3("030000002CA04B70EA670FCE95E9339A0AA47432");
    static ItemList3 DEVICE_ID_4 = new ItemList3("030000002CA04B70EA670FCE95E9339A0AA47408");


    static ItemList3 DEVICE_ID_5 = new ItemList3("707C3DFEDB51775ED07A2DEE50A6DE7F31000000");
    static ItemList3 DEVICE_ID_6  = new ItemList3("707C3DFEDB51775ED07A2DEE50A6DE7F31000001");
    static ItemList3 DEVICE_ID_7 = new ItemList3("707C3DFEDB51775ED07A2DEE50A6DE7F31000002");
    static ItemList3 DEVICE_ID_8 = new ItemList3("707C3DFEDB51775ED07A2DEE50A6DE7F31000003");
    static ItemList3 DEVICE_ID_9 = new ItemList3("707C3DFEDB51775ED07A2DEE50A6DE7F31000004");
    static ItemList3 DEVICE_ID_10 = new ItemList3("707C3DFEDB51775ED07A2DEE50A6DE7F32000000");
    static ItemList3 DEVICE_ID_11 = new ItemList3("707C3DFEDB51775ED07A2DEE50A6DE7F32000001");
    static ItemList3 DEVICE_ID_12 = new ItemList3("707C3DFEDB51775ED07A2DEE50A6DE7F32000002");
    static ItemList3 DEVICE_ID_13 = new ItemList3("707C3DFEDB51775ED07A2DEE50A6DE7F32000003");
    static ItemList3 DEVICE_ID_14 = new ItemList3("707C3DFEDB51775ED07A2DEE50A6DE7F32000004");
    static ItemList3 DEVICE_ID_15 = new ItemList3("707C3DFEDB51775ED07A2DEE50A6DE7F33000001");
    static ItemList3 DEVICE_ID_16 = new ItemList3("707C3DFEDB51775ED07A2DEE50A6DE7F34000000");



    /**
     * A final modifier on a parameter of an abstract method binds nothing; implementing methods
     * may declare the parameter with or without it.
     */
    BinaryResource[] parseMappings(final byte[] mappings);

    boolean isReady();

    void reset();
}
