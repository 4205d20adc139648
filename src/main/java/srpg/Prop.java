/*
 * Item record with named codes for four item groups and their subtypes, parallel tables giving
 * each subtype's sprite-sheet column and row, per-item fields, and two helpers for two-digit
 * number fields. Use, getProperties and Draw do nothing in this class, and the first two return
 * null. UpParse splits one packed int into three values in the order of the PropType, type and
 * kind fields, while Parse formats a number as two digits.
 */
package srpg;

import javax.microedition.lcdui.Graphics;

public class Prop {


    //道具属性标识
    public final static int PTY_RES = 0;
    public final static int PTY_ARM = 1;
    public final static int PTY_DEF = 2;
    public final static int PTY_SCE = 3;

    public final static int RTYPE_1 = 1;
    public final static int RTYPE_2 = 2;
    public final static int RTYPE_3 = 3;
    public final static int RTYPE_4 = 4;
    public final static int RTYPE_5 = 5;
    public final static int RTYPE_6 = 6;
    public final static int RTYPE_7 = 7;
    public final static int RTYPE_8 = 8;
    public final static int RTYPE_9 = 9;
    public final static int RTYPE_10 = 10;
    public final static int RTYPE_11 = 11;
    public final static int RTYPE_12 = 12;

    /**
     * R_IMGX and R_IMGY are parallel, with twelve entries each, one per RTYPE code. The first six
     * sit in sprite row 0 with columns 0, 1, 3, 2, 4, 5, and the rest sit in row 1 with columns 0
     * to 5.
     */
    public static final int[] R_IMGX = {
            0, 1, 3, 2, 4, 5, 0, 1, 2, 3, 4, 5
    };
    public static final int[] R_IMGY = {
            0, 0, 0, 0, 0, 0, 1, 1, 1, 1, 1, 1
    };

    public final static int ATYPE_1 = 1;
    public final static int ATYPE_2 = 2;
    public final static int ATYPE_3 = 3;
    public final static int ATYPE_4 = 4;
    public final static int ATYPE_5 = 5;

    /**
     * Each ATYPE group below restarts at 1, so the same value appears in several groups and a code
     * alone does not tell which group it belongs to.
     */
    public final static int ATYPE_11 = 1;
    public final static int ATYPE_12 = 2;
    public final static int ATYPE_13 = 3;
    public final static int ATYPE_14 = 4;
    public final static int ATYPE_15 = 5;
    public final static int ATYPE_16 = 6;
    public final static int ATYPE_17 = 7;
    public final static int ATYPE_18 = 8;
    public final static int ATYPE_19 = 9;

    public final static int ATYPE_21 = 1;
    public final static int ATYPE_22 = 2;
    public final static int ATYPE_23 = 3;
    public final static int ATYPE_24 = 4;
    public final static int ATYPE_25 = 5;
    public final static int ATYPE_26 = 6;
    public final static int ATYPE_27 = 7;


    public final static int ATYPE_31 = 1;
    public final static int ATYPE_32 = 2;
    public final static int ATYPE_33 = 3;
    public final static int ATYPE_34 = 4;
    public final static int ATYPE_35 = 5;
    public final static int ATYPE_36 = 6;

    public final static int ATYPE_41 = 1;
    public final static int ATYPE_42 = 2;
    public final static int ATYPE_43 = 3;
    public final static int ATYPE_44 = 4;
    public final static int ATYPE_45 = 5;
    public final static int ATYPE_46 = 6;
    public final static int ATYPE_47 = 7;
    public final static int ATYPE_48 = 8;
    public final static int ATYPE_49 = 9;

    public final static int ATYPE_51 = 1;
    public final static int ATYPE_52 = 2;
    public final static int ATYPE_53 = 3;
    public final static int ATYPE_54 = 4;
    public final static int ATYPE_55 = 5;



    /**
     * Five entries, columns 0 to 4, all in sprite row 2.
     */
    public static final int[] A_IMGX = {
            0, 1, 2, 3, 4
    };
    public static final int[] A_IMGY = {
            2, 2, 2, 2, 2
    };

    /**
     * These four share the values 1 to 4 with DTYPE_1 to DTYPE_4.
     */
    public final static int DTYPE_Head = 1;
    public final static int DTYPE_Body = 2;
    public final static int DTYPE_Hand = 3;
    public final static int DTYPE_Foot = 4;

    public final static int DTYPE_1 = 1;
    public final static int DTYPE_2 = 2;
    public final static int DTYPE_3 = 3;
    public final static int DTYPE_4 = 4;
    public final static int DTYPE_5 = 5;
    public final static int DTYPE_6 = 6;
    public final static int DTYPE_7 = 7;
    public final static int DTYPE_8 = 8;
    public final static int DTYPE_9 = 9;
    public final static int DTYPE_10 = 10;
    public final static int DTYPE_11 = 11;
    public final static int DTYPE_12 = 12;

    public final static int DTYPE_13 = 13;
    public final static int DTYPE_14 = 14;
    public final static int DTYPE_15 = 15;
    public final static int DTYPE_16 = 16;
    public final static int DTYPE_17 = 17;
    public final static int DTYPE_18 = 18;
    public final static int DTYPE_19 = 19;
    public final static int DTYPE_20 = 20;
    public final static int DTYPE_21 = 21;
    public final static int DTYPE_22 = 22;
    public final static int DTYPE_23 = 23;
    public final static int DTYPE_24 = 24;
    public final static int DTYPE_25 = 25;
    public final static int DTYPE_26 = 26;
    public final static int DTYPE_27 = 27;
    public final static int DTYPE_28 = 28;
    public final static int DTYPE_29 = 29;
    public final static int DTYPE_30 = 30;
    public final static int DTYPE_31 = 31;
    public final static int DTYPE_32 = 32;
    public final static int DTYPE_33 = 33;
    public final static int DTYPE_34 = 34;
    public final static int DTYPE_35 = 35;
    public final static int DTYPE_36 = 36;
    public final static int DTYPE_37 = 37;
    public final static int DTYPE_38 = 38;
    public final static int DTYPE_39 = 39;
    public final static int DTYPE_40 = 40;

    /**
     * Forty entries, one per DTYPE_1 to DTYPE_40 code, paired with D_IMGY by position. Rows run
     * from 2 to 5, and some cells repeat: column 5, row 2 appears at positions 0, 2, 3 and 4.
     */
    public static final int[] D_IMGX = {
            5, 0, 5, 5, 5,
            1, 1, 2, 3, 3,
            4, 0, 4, 1, 5,
            5, 2, 2, 2, 3,
            2, 2, 3, 3, 4,
            4, 0, 4, 4, 4,
            5, 5, 2, 1, 5,
            2, 3, 2, 2, 2,
    };
    public static final int[] D_IMGY = {
            2, 3, 2, 2, 2,
            3, 3, 3, 3, 3,
            3, 4, 3, 4, 3,
            3, 4, 4, 4, 4,
            4, 4, 4, 4, 4,
            4, 5, 4, 4, 4,
            4, 4, 5, 5, 5,
            5, 5, 5, 5, 5,
    };

    /**
     * UpParse returns its three parts in the same order as these first three fields.
     */
    public int PropType;
    public int type;
    public int kind = 0;  //道具的类型
    public int ID;
    public int price = 0;  //购买价格
    public int showTime = 0;
    public int showAddr = 0;

    public PropProperty Use(ActorBase aUser) {
        return null;
    }

    public String[] getProperties() {
        return null;
    }

    public void Draw(Graphics g, int iX, int iY) {
    }

    // Formats a number as two digits: single digits get a leading zero, others keep the last two digits
    public String Parse(int aInt) {
        String StrRet = "";
        if (aInt < 10 && aInt >= 0) {
            StrRet = "0" + String.valueOf(aInt);
        } else {
            StrRet = String.valueOf(aInt % 100);
        }
        return StrRet;
    }

    // Splits a packed number into three parts of up to two digits each, read from the right
    public static int[] UpParse(int aInt) {
        int propType = 0;
        int type = 0;
        int kind = 0;
        // An int drops leading zeros, so the first part takes one digit when it is below 10 and
        // vanishes when it is 0. That is why the length decides the split.
        char[] cNum = String.valueOf(aInt).toCharArray();
        if (cNum.length > 5) {
            propType = Integer.parseInt(String.valueOf(cNum[0]) + String.valueOf(cNum[1]));
            type = Integer.parseInt(String.valueOf(cNum[2]) + String.valueOf(cNum[3]));
            kind = Integer.parseInt(String.valueOf(cNum[4]) + String.valueOf(cNum[5]));
        } else if (cNum.length == 5) {
            propType = Integer.parseInt(String.valueOf(cNum[0]));
            type = Integer.parseInt(String.valueOf(cNum[1]) + String.valueOf(cNum[2]));
            kind = Integer.parseInt(String.valueOf(cNum[3]) + String.valueOf(cNum[4]));
        } else if (cNum.length == 4) {
            propType = 0;
            type = Integer.parseInt(String.valueOf(cNum[0]) + String.valueOf(cNum[1]));
            kind = Integer.parseInt(String.valueOf(cNum[2]) + String.valueOf(cNum[3]));
        } else if (cNum.length == 3) {
            propType = 0;
            type = Integer.parseInt(String.valueOf(cNum[0]));
            kind = Integer.parseInt(String.valueOf(cNum[1]) + String.valueOf(cNum[2]));
        }
        int[] parts = {propType, type, kind};
        return parts;
    }
}
