/*
 * Publishes two groups of fixed integer data for other code to read: a run of int constants named
 * as indexes, with values from 0 to 49, and a set of int arrays whose elements are id-like
 * numbers. Nothing here computes, checks or changes anything, so there is no call order to
 * respect; every member is static and fixed when the class is loaded. Within every array the
 * values are strictly ascending, with no repeats, and a value often sits at different positions in
 * different arrays. An index constant is therefore meaningful only against the array it is paired
 * with, and it must stay below that array's length.
 */
package app.resources;

/**
 * Marked final so it cannot be subclassed. No constructor is written, so Java supplies a default
 * one, but every member is static and an instance would carry no data of its own.
 */
public final class StyleableIds {
    /**
     * Each static final int with a literal initializer is a compile-time constant, so the Java
     * compiler copies its value into every class that reads it. Editing a value here changes
     * nothing in callers that are already compiled until they are rebuilt. Values repeat freely,
     * for example INDEX_1 and INDEX_4 are both 8, so a value does not identify its constant. Two
     * of these constants with equal values cannot both be case labels in one switch, because
     * duplicate case labels fail to compile.
     */
    public static final int INDEX_1 = 8;
    public static final int INDEX_2 = 2;
    public static final int INDEX_3 = 5;
    public static final int INDEX_4 = 8;
    public static final int INDEX_5 = 12;
    /**
     * Zero addresses the first element, so it is valid against every non-empty array below. It is
     * not valid against ARRAY_4, whose length is zero and which has no element to read.
     */
    public static final int INDEX_6 = 0;
    public static final int INDEX_7 = 9;
    public static final int INDEX_8 = 3;
    public static final int INDEX_9 = 6;
    /**
     * INDEX_10 equals INDEX_7. Swapping one for the other changes nothing at run time, but that
     * only holds while both keep the same value.
     */
    public static final int INDEX_10 = 9;
    public static final int INDEX_11 = 14;
    public static final int INDEX_12 = 1;
    public static final int INDEX_13 = 10;
    public static final int INDEX_14 = 4;
    public static final int INDEX_15 = 7;
    public static final int INDEX_16 = 2;
    public static final int INDEX_17 = 0;
    public static final int INDEX_18 = 11;
    public static final int INDEX_19 = 5;
    public static final int INDEX_20 = 8;
    public static final int INDEX_21 = 0;
    public static final int INDEX_22 = 1;
    public static final int INDEX_23 = 12;
    public static final int INDEX_24 = 6;
    public static final int INDEX_25 = 1;
    public static final int INDEX_26 = 1;
    public static final int INDEX_27 = 2;
    public static final int INDEX_28 = 13;
    public static final int INDEX_29 = 7;
    public static final int INDEX_30 = 0;
    public static final int INDEX_31 = 2;
    public static final int INDEX_32 = 2;
    public static final int INDEX_33 = 3;
    public static final int INDEX_34 = 14;
    public static final int INDEX_35 = 8;
    public static final int INDEX_36 = 1;
    public static final int INDEX_37 = 3;
    public static final int INDEX_38 = 3;
    public static final int INDEX_39 = 4;
    /**
     * An index of 15 needs an array of at least 16 elements. ARRAY_27 and ARRAY_36 each hold
     * exactly 16, so 15 is their last valid slot and 16 would throw
     * ArrayIndexOutOfBoundsException.
     */
    public static final int INDEX_40 = 15;
    public static final int INDEX_41 = 9;
    public static final int INDEX_42 = 2;
    public static final int INDEX_43 = 4;
    public static final int INDEX_44 = 4;
    /**
     * From about here the values advance in several interleaved counting runs: INDEX_40, INDEX_45
     * and INDEX_50 are 15, 16 and 17. Neighbouring constants rarely hold neighbouring values, so
     * read each constant's own value rather than assuming an order.
     */
    public static final int INDEX_45 = 16;
    public static final int INDEX_46 = 10;
    public static final int INDEX_47 = 3;
    public static final int INDEX_48 = 5;
    public static final int INDEX_49 = 0;
    public static final int INDEX_50 = 17;
    public static final int INDEX_51 = 11;
    public static final int INDEX_52 = 4;
    public static final int INDEX_53 = 6;
    public static final int INDEX_54 = 1;
    public static final int INDEX_55 = 18;
    public static final int INDEX_56 = 14;
    public static final int INDEX_57 = 5;
    public static final int INDEX_58 = 7;
    public static final int INDEX_59 = 2;
    public static final int INDEX_60 = 19;
    public static final int INDEX_61 = 15;
    public static final int INDEX_62 = 6;
    public static final int INDEX_63 = 8;
    public static final int INDEX_64 = 3;
    public static final int INDEX_65 = 20;
    public static final int INDEX_66 = 7;
    public static final int INDEX_67 = 9;
    public static final int INDEX_68 = 4;
    public static final int INDEX_69 = 21;
    public static final int INDEX_70 = 0;
    public static final int INDEX_71 = 8;
    public static final int INDEX_72 = 10;
    public static final int INDEX_73 = 5;
    public static final int INDEX_74 = 22;
    public static final int INDEX_75 = 9;
    public static final int INDEX_76 = 11;
    public static final int INDEX_77 = 6;
    public static final int INDEX_78 = 23;
    public static final int INDEX_79 = 0;
    public static final int INDEX_80 = 0;
    public static final int INDEX_81 = 12;
    public static final int INDEX_82 = 7;
    public static final int INDEX_83 = 24;
    public static final int INDEX_84 = 1;
    public static final int INDEX_85 = 1;
    public static final int INDEX_86 = 13;
    public static final int INDEX_87 = 25;
    public static final int INDEX_88 = 0;
    public static final int INDEX_89 = 2;
    public static final int INDEX_90 = 14;
    public static final int INDEX_91 = 0;
    public static final int INDEX_92 = 26;
    public static final int INDEX_93 = 1;
    public static final int INDEX_94 = 3;
    public static final int INDEX_95 = 15;
    public static final int INDEX_96 = 1;
    public static final int INDEX_97 = 27;
    public static final int INDEX_98 = 4;
    public static final int INDEX_99 = 16;
    public static final int INDEX_100 = 2;
    public static final int INDEX_101 = 28;
    public static final int INDEX_102 = 0;
    public static final int INDEX_103 = 5;
    public static final int INDEX_104 = 17;
    public static final int INDEX_105 = 3;
    public static final int INDEX_106 = 29;
    public static final int INDEX_107 = 6;
    public static final int INDEX_108 = 18;
    public static final int INDEX_109 = 4;
    public static final int INDEX_110 = 30;
    public static final int INDEX_111 = 0;
    public static final int INDEX_112 = 7;
    public static final int INDEX_113 = 19;
    public static final int INDEX_114 = 5;
    public static final int INDEX_115 = 31;
    public static final int INDEX_116 = 1;
    public static final int INDEX_117 = 8;
    public static final int INDEX_118 = 20;
    public static final int INDEX_119 = 6;
    public static final int INDEX_120 = 32;
    public static final int INDEX_121 = 9;
    public static final int INDEX_122 = 21;
    public static final int INDEX_123 = 7;
    public static final int INDEX_124 = 33;
    public static final int INDEX_125 = 0;
    public static final int INDEX_126 = 10;
    public static final int INDEX_127 = 22;
    public static final int INDEX_128 = 8;
    public static final int INDEX_129 = 34;
    public static final int INDEX_130 = 1;
    public static final int INDEX_131 = 11;
    public static final int INDEX_132 = 23;
    public static final int INDEX_133 = 9;
    /**
     * Values near 35 exceed most array lengths here. ARRAY_25, with 40 elements, accepts indexes 0
     * through 39, and many shorter arrays would reject 35 at run time.
     */
    public static final int INDEX_134 = 35;
    public static final int INDEX_135 = 12;
    public static final int INDEX_136 = 24;
    public static final int INDEX_137 = 10;
    public static final int INDEX_138 = 37;
    public static final int INDEX_139 = 0;
    public static final int INDEX_140 = 0;
    public static final int INDEX_141 = 13;
    public static final int INDEX_142 = 25;
    public static final int INDEX_143 = 11;
    public static final int INDEX_144 = 38;
    public static final int INDEX_145 = 1;
    public static final int INDEX_146 = 1;
    public static final int INDEX_147 = 14;
    public static final int INDEX_148 = 26;
    public static final int INDEX_149 = 39;
    public static final int INDEX_150 = 2;
    public static final int INDEX_151 = 2;
    public static final int INDEX_152 = 15;
    public static final int INDEX_153 = 27;
    public static final int INDEX_154 = 0;
    public static final int INDEX_155 = 3;
    public static final int INDEX_156 = 16;
    public static final int INDEX_157 = 28;
    public static final int INDEX_158 = 1;
    public static final int INDEX_159 = 0;
    public static final int INDEX_160 = 4;
    public static final int INDEX_161 = 17;
    public static final int INDEX_162 = 29;
    public static final int INDEX_163 = 2;
    public static final int INDEX_164 = 1;
    public static final int INDEX_165 = 5;
    public static final int INDEX_166 = 18;
    public static final int INDEX_167 = 30;
    public static final int INDEX_168 = 3;
    public static final int INDEX_169 = 2;
    public static final int INDEX_170 = 6;
    public static final int INDEX_171 = 19;
    public static final int INDEX_172 = 31;
    public static final int INDEX_173 = 4;
    public static final int INDEX_174 = 3;
    public static final int INDEX_175 = 7;
    public static final int INDEX_176 = 20;
    public static final int INDEX_177 = 32;
    public static final int INDEX_178 = 5;
    public static final int INDEX_179 = 4;
    public static final int INDEX_180 = 8;
    public static final int INDEX_181 = 21;
    public static final int INDEX_182 = 33;
    public static final int INDEX_183 = 0;
    public static final int INDEX_184 = 6;
    public static final int INDEX_185 = 5;
    public static final int INDEX_186 = 9;
    public static final int INDEX_187 = 22;
    public static final int INDEX_188 = 34;
    public static final int INDEX_189 = 1;
    public static final int INDEX_190 = 7;
    public static final int INDEX_191 = 10;
    public static final int INDEX_192 = 23;
    public static final int INDEX_193 = 35;
    public static final int INDEX_194 = 2;
    public static final int INDEX_195 = 8;
    public static final int INDEX_196 = 11;
    public static final int INDEX_197 = 24;
    public static final int INDEX_198 = 36;
    public static final int INDEX_199 = 3;
    public static final int INDEX_200 = 9;
    public static final int INDEX_201 = 12;
    public static final int INDEX_202 = 37;
    public static final int INDEX_203 = 4;
    public static final int INDEX_204 = 13;
    public static final int INDEX_205 = 0;
    public static final int INDEX_206 = 0;
    public static final int INDEX_207 = 38;
    public static final int INDEX_208 = 5;
    public static final int INDEX_209 = 14;
    public static final int INDEX_210 = 1;
    public static final int INDEX_211 = 39;
    public static final int INDEX_212 = 6;
    public static final int INDEX_213 = 15;
    public static final int INDEX_214 = 2;
    public static final int INDEX_215 = 40;
    public static final int INDEX_216 = 7;
    public static final int INDEX_217 = 0;
    public static final int INDEX_218 = 18;
    public static final int INDEX_219 = 0;
    public static final int INDEX_220 = 3;
    public static final int INDEX_221 = 41;
    public static final int INDEX_222 = 1;
    public static final int INDEX_223 = 19;
    public static final int INDEX_224 = 1;
    public static final int INDEX_225 = 4;
    public static final int INDEX_226 = 42;
    public static final int INDEX_227 = 2;
    public static final int INDEX_228 = 2;
    public static final int INDEX_229 = 5;
    /**
     * 45 is within bounds only for an array of at least 46 elements. Checked against every array
     * in the class, only ARRAY_18 (127 elements) and ARRAY_81 (50 elements) are that long.
     */
    public static final int INDEX_230 = 45;
    public static final int INDEX_231 = 0;
    public static final int INDEX_232 = 3;
    public static final int INDEX_233 = 0;
    public static final int INDEX_234 = 3;
    public static final int INDEX_235 = 6;
    public static final int INDEX_236 = 46;
    public static final int INDEX_237 = 1;
    public static final int INDEX_238 = 4;
    public static final int INDEX_239 = 1;
    public static final int INDEX_240 = 1;
    public static final int INDEX_241 = 4;
    public static final int INDEX_242 = 7;
    public static final int INDEX_243 = 47;
    public static final int INDEX_244 = 5;
    public static final int INDEX_245 = 2;
    public static final int INDEX_246 = 5;
    public static final int INDEX_247 = 8;
    public static final int INDEX_248 = 48;
    public static final int INDEX_249 = 6;
    public static final int INDEX_250 = 0;
    public static final int INDEX_251 = 3;
    public static final int INDEX_252 = 6;
    public static final int INDEX_253 = 9;
    /**
     * 49 is the largest value among all the index constants. It is the last slot of a 50-element
     * array such as ARRAY_81, and every array except ARRAY_18 and ARRAY_81 is too short for it.
     */
    public static final int INDEX_254 = 49;
    public static final int INDEX_255 = 7;
    public static final int INDEX_256 = 1;
    public static final int INDEX_257 = 4;
    public static final int INDEX_258 = 7;
    /**
     * Last of the index constants. Adding or renumbering constants does not move any array
     * element, because the arrays below are written as literal lists and never refer to these
     * constants.
     */
    public static final int INDEX_259 = 10;

    /**
     * Array fields are not compile-time constants. Each one is a single array object built when
     * the class initializes, and every reader gets that same object. The final modifier fixes only
     * the reference, so any write to an element would be visible to all readers; callers must
     * treat the contents as read-only. This array has 29 elements, indexes 0 to 28, in ascending
     * order. Arrays.binarySearch works on it and on each array below only while new values are
     * inserted in sorted position.
     */
    public static final int[] ARRAY_1 = {
            2130968672,
            2130968679,
            2130968680,
            2130968938,
            2130968939,
            2130968940,
            2130968941,
            2130968942,
            2130968943,
            2130968980,
            2130969006,
            2130969007,
            2130969039,
            2130969139,
            2130969145,
            2130969151,
            2130969152,
            2130969154,
            2130969173,
            2130969191,
            2130969330,
            2130969436,
            2130969487,
            2130969504,
            2130969505,
            2130969694,
            2130969697,
            2130969801,
            2130969811
    };
    /**
     * This single element sits at index 0 and is also the first element of ARRAY_32 and ARRAY_45.
     * It is a separate array object from either of them.
     */
    public static final int[] ARRAY_2 = {16842931};
    /**
     * This single value also opens ARRAY_24, so it sits at index 0 in both arrays.
     */
    public static final int[] ARRAY_3 = {16843071};
    /**
     * Has length zero but is not null. A loop over it runs zero times, while reading any index, 0
     * included, throws ArrayIndexOutOfBoundsException.
     */
    public static final int[] ARRAY_4 = {};
    /**
     * Six elements. The first two values match the first two of ARRAY_1, so indexes 0 and 1 pick
     * out the same numbers in both arrays, but index 2 does not: it holds 2130968897 here and
     * 2130968680 there.
     */
    public static final int[] ARRAY_5 = {
            2130968672,
            2130968679,
            2130968897,
            2130969139,
            2130969697,
            2130969811
    };
    /**
     * Two elements, so only indexes 0 and 1 are valid.
     */
    public static final int[] ARRAY_6 = {
            2130969062,
            2130969176
    };
    /**
     * Eight elements. One smaller eight-digit value comes first and the ten-digit values follow,
     * which keeps the whole array ascending across both ranges.
     */
    public static final int[] ARRAY_7 = {
            16842994,
            2130968748,
            2130968749,
            2130969319,
            2130969320,
            2130969433,
            2130969619,
            2130969621
    };
    /**
     * Holds exactly the same six values in the same order as ARRAY_74, yet the two are distinct
     * objects. Comparing them with == gives false, while Arrays.equals gives true.
     */
    public static final int[] ARRAY_8 = {
            16843036,
            16843156,
            16843157,
            16843158,
            16843532,
            16843533
    };
    /**
     * 16843161 is its last element, index 1. The same value is index 0 of ARRAY_10 and the sole
     * element of ARRAY_75, a worked case of one value needing a different index in each array.
     */
    public static final int[] ARRAY_9 = {
            16842960,
            16843161
    };
    public static final int[] ARRAY_10 = {
            16843161,
            16843849,
            16843850,
            16843851
    };
    /**
     * Eight elements, three eight-digit values and then five ten-digit values. Its valid indexes
     * run from 0 to 7.
     */
    public static final int[] ARRAY_11 = {
            16842964,
            16843919,
            16844096,
            2130969039,
            2130969063,
            2130969310,
            2130969311,
            2130969657
    };
    /**
     * Four elements, all ten-digit, so the highest valid index is 3.
     */
    public static final int[] ARRAY_12 = {
            2130969651,
            2130969652,
            2130969654,
            2130969655
    };
    public static final int[] ARRAY_13 = {
            2130969307,
            2130969308
    };
    /**
     * Four elements, opening with one eight-digit value and followed by three larger ones, all
     * ascending.
     */
    public static final int[] ARRAY_14 = {
            16843033,
            2130969642,
            2130969799,
            2130969800
    };
    public static final int[] ARRAY_15 = {
            16843074,
            2130969796,
            2130969797,
            2130969798
    };
    /**
     * Seven elements, all eight-digit. Its first value also opens ARRAY_17, ARRAY_25, ARRAY_58 and
     * ARRAY_82.
     */
    public static final int[] ARRAY_16 = {
            16842804,
            16843117,
            16843118,
            16843119,
            16843120,
            16843666,
            16843667
    };
    /**
     * 22 elements, indexes 0 to 21. An index of 21, such as the value of INDEX_69, reaches its
     * last element, while 22 would be out of bounds.
     */
    public static final int[] ARRAY_17 = {
            16842804,
            2130968656,
            2130968657,
            2130968658,
            2130968659,
            2130968660,
            2130969016,
            2130969017,
            2130969018,
            2130969019,
            2130969021,
            2130969022,
            2130969023,
            2130969024,
            2130969042,
            2130969093,
            2130969121,
            2130969130,
            2130969234,
            2130969313,
            2130969743,
            2130969776
    };
    /**
     * The largest array, with 127 elements and indexes 0 to 126. Every index constant above, whose
     * values stop at 49, falls within its bounds. Two eight-digit values lead, and the rest ascend
     * in many short runs of consecutive numbers.
     */
    public static final int[] ARRAY_18 = {
            16842839,
            16842926,
            2130968581,
            2130968582,
            2130968583,
            2130968584,
            2130968585,
            2130968586,
            2130968587,
            2130968588,
            2130968589,
            2130968590,
            2130968591,
            2130968592,
            2130968593,
            2130968595,
            2130968596,
            2130968597,
            2130968598,
            2130968599,
            2130968600,
            2130968601,
            2130968602,
            2130968603,
            2130968604,
            2130968605,
            2130968606,
            2130968607,
            2130968608,
            2130968609,
            2130968610,
            2130968611,
            2130968612,
            2130968613,
            2130968618,
            2130968626,
            2130968627,
            2130968628,
            2130968629,
            2130968653,
            2130968707,
            2130968741,
            2130968742,
            2130968743,
            2130968744,
            2130968745,
            2130968751,
            2130968752,
            2130968852,
            2130968859,
            2130968903,
            2130968904,
            2130968905,
            2130968906,
            2130968907,
            2130968908,
            2130968909,
            2130968917,
            2130968918,
            2130968925,
            2130968951,
            2130968997,
            2130969002,
            2130969003,
            2130969008,
            2130969010,
            2130969028,
            2130969029,
            2130969033,
            2130969034,
            2130969036,
            2130969151,
            2130969168,
            2130969315,
            2130969316,
            2130969317,
            2130969318,
            2130969321,
            2130969322,
            2130969323,
            2130969324,
            2130969325,
            2130969326,
            2130969327,
            2130969328,
            2130969329,
            2130969462,
            2130969463,
            2130969464,
            2130969486,
            2130969488,
            2130969513,
            2130969515,
            2130969516,
            2130969517,
            2130969575,
            2130969580,
            2130969582,
            2130969583,
            2130969630,
            2130969631,
            2130969709,
            2130969754,
            2130969756,
            2130969757,
            2130969758,
            2130969760,
            2130969761,
            2130969762,
            2130969763,
            2130969771,
            2130969772,
            2130969817,
            2130969818,
            2130969819,
            2130969820,
            2130969844,
            2130969866,
            2130969867,
            2130969868,
            2130969869,
            2130969870,
            2130969871,
            2130969872,
            2130969873,
            2130969874,
            2130969875
    };
    /**
     * Five elements, indexes 0 to 4.
     */
    public static final int[] ARRAY_19 = {
            2130968673,
            2130968683,
            2130968685,
            2130969378,
            2130969442
    };
    /**
     * Eight elements. Like ARRAY_21, it begins with 2130968681 and then 2130969039, so these two
     * values sit at indexes 0 and 1 in both arrays.
     */
    public static final int[] ARRAY_20 = {
            2130968681,
            2130969039,
            2130969073,
            2130969074,
            2130969075,
            2130969076,
            2130969077,
            2130969146
    };
    /**
     * Twelve elements, with indexes 0 to 11. Beyond its first two values it shares no values with
     * ARRAY_20.
     */
    public static final int[] ARRAY_21 = {
            2130968681,
            2130969039,
            2130969183,
            2130969186,
            2130969188,
            2130969189,
            2130969192,
            2130969204,
            2130969205,
            2130969206,
            2130969233,
            2130969392
    };
    /**
     * Eleven elements. The smaller value 16843840 comes first, so 2130968681 lands at index 1 here
     * rather than at index 0 as in ARRAY_20 and ARRAY_21. Its last two values form the whole of
     * ARRAY_56, but here they sit at indexes 9 and 10.
     */
    public static final int[] ARRAY_22 = {
            16843840,
            2130968681,
            2130968692,
            2130968693,
            2130968694,
            2130968695,
            2130968697,
            2130968698,
            2130968699,
            2130969585,
            2130969588
    };
    /**
     * Holds one value, so index 0 is its only valid position.
     */
    public static final int[] ARRAY_23 = {2130968633};
    /**
     * Thirteen elements, so the highest valid index is 12. It opens with the value that forms the
     * whole of ARRAY_3.
     */
    public static final int[] ARRAY_24 = {
            16843071,
            16843072,
            2130968829,
            2130968830,
            2130968831,
            2130968833,
            2130968834,
            2130968835,
            2130968944,
            2130968945,
            2130968946,
            2130968947,
            2130968948
    };
    /**
     * Forty elements, with indexes 0 to 39. Six eight-digit values come first, so its first
     * ten-digit value is at index 6.
     */
    public static final int[] ARRAY_25 = {
            16842804,
            16842904,
            16842923,
            16843039,
            16843087,
            16843237,
            2130968855,
            2130968856,
            2130968858,
            2130968860,
            2130968861,
            2130968862,
            2130968864,
            2130968865,
            2130968866,
            2130968867,
            2130968868,
            2130968869,
            2130968870,
            2130968875,
            2130968876,
            2130968877,
            2130968879,
            2130968890,
            2130968891,
            2130968892,
            2130968893,
            2130968894,
            2130968895,
            2130968896,
            2130969053,
            2130969144,
            2130969155,
            2130969160,
            2130969529,
            2130969585,
            2130969588,
            2130969615,
            2130969773,
            2130969783
    };
    /**
     * Six elements. Its last value, 2130969624, is also the last value of ARRAY_50.
     */
    public static final int[] ARRAY_26 = {
            2130968854,
            2130968871,
            2130968872,
            2130968873,
            2130969622,
            2130969624
    };
    /**
     * Sixteen elements, so index 15 is its last.
     */
    public static final int[] ARRAY_27 = {
            2130968900,
            2130968901,
            2130968949,
            2130969064,
            2130969065,
            2130969066,
            2130969067,
            2130969068,
            2130969069,
            2130969070,
            2130969549,
            2130969551,
            2130969658,
            2130969801,
            2130969802,
            2130969816
    };
    /**
     * Two consecutive values, indexes 0 and 1.
     */
    public static final int[] ARRAY_28 = {
            2130969242,
            2130969243
    };
    /**
     * Five elements: three eight-digit values followed by two ten-digit ones.
     */
    public static final int[] ARRAY_29 = {
            16843173,
            16843551,
            16844359,
            2130968634,
            2130969232
    };
    /**
     * Four elements. Its value 2130968753 also opens ARRAY_54.
     */
    public static final int[] ARRAY_30 = {
            16843015,
            2130968746,
            2130968753,
            2130968754
    };
    /**
     * Two elements.
     */
    public static final int[] ARRAY_31 = {
            2130969209,
            2130969656
    };
    /**
     * Seven elements. Its first value is the whole of ARRAY_2, and indexes 1 to 3 hold three
     * consecutive numbers.
     */
    public static final int[] ARRAY_32 = {
            16842931,
            2130969239,
            2130969240,
            2130969241,
            2130969290,
            2130969303,
            2130969304
    };
    /**
     * Eight elements, with indexes 0 to 7.
     */
    public static final int[] ARRAY_33 = {
            2130968649,
            2130968650,
            2130968686,
            2130968902,
            2130969020,
            2130969135,
            2130969629,
            2130969790
    };
    /**
     * Five elements, all ten-digit.
     */
    public static final int[] ARRAY_34 = {
            2130969039,
            2130969071,
            2130969144,
            2130969615,
            2130969620
    };
    /**
     * Two elements. The first is the whole of ARRAY_37, at index 0 in both arrays.
     */
    public static final int[] ARRAY_35 = {
            2130968690,
            2130968691
    };
    /**
     * Sixteen elements. Like ARRAY_27, its last valid index is 15.
     */
    public static final int[] ARRAY_36 = {
            2130968681,
            2130968682,
            2130968706,
            2130969039,
            2130969053,
            2130969078,
            2130969079,
            2130969144,
            2130969153,
            2130969381,
            2130969502,
            2130969529,
            2130969585,
            2130969588,
            2130969615,
            2130969841
    };
    /**
     * A one-element array whose value equals the first element of ARRAY_35.
     */
    public static final int[] ARRAY_37 = {2130968690};
    /**
     * Two elements.
     */
    public static final int[] ARRAY_38 = {
            2130969200,
            2130969314
    };
    /**
     * Seven consecutive values, 2130969122 to 2130969128. Index i therefore holds 2130969122 + i;
     * for example, index 3 holds 2130969125.
     */
    public static final int[] ARRAY_39 = {
            2130969122,
            2130969123,
            2130969124,
            2130969125,
            2130969126,
            2130969127,
            2130969128
    };
    /**
     * Ten elements: five eight-digit values and then five ten-digit ones.
     */
    public static final int[] ARRAY_40 = {
            16844082,
            16844083,
            16844095,
            16844143,
            16844144,
            2130969120,
            2130969129,
            2130969130,
            2130969131,
            2130969838
    };
    /**
     * Three elements.
     */
    public static final int[] ARRAY_41 = {
            16843017,
            16843264,
            2130969132
    };
    /**
     * Twelve elements, all of them eight-digit values, with indexes 0 to 11.
     */
    public static final int[] ARRAY_42 = {
            16843165,
            16843166,
            16843169,
            16843170,
            16843171,
            16843172,
            16843265,
            16843275,
            16844048,
            16844049,
            16844050,
            16844051
    };
    /**
     * Two elements. Its first value also opens ARRAY_29.
     */
    public static final int[] ARRAY_43 = {
            16843173,
            16844052
    };
    /**
     * Nine elements, with indexes 0 to 8.
     */
    public static final int[] ARRAY_44 = {
            16842927,
            16842948,
            16843046,
            16843047,
            16843048,
            2130969007,
            2130969009,
            2130969391,
            2130969613
    };
    /**
     * Four elements. Its first value matches ARRAY_2 and the first element of ARRAY_32.
     */
    public static final int[] ARRAY_45 = {
            16842931,
            16842996,
            16842997,
            16843137
    };
    /**
     * Two consecutive values.
     */
    public static final int[] ARRAY_46 = {
            16843436,
            16843437
    };
    /**
     * Four consecutive values, so index i holds 2130968674 + i.
     */
    public static final int[] ARRAY_47 = {
            2130968674,
            2130968675,
            2130968676,
            2130968677
    };
    /**
     * Five consecutive values, so index i holds 2130969355 + i.
     */
    public static final int[] ARRAY_48 = {
            2130969355,
            2130969356,
            2130969357,
            2130969358,
            2130969359
    };
    /**
     * Twenty elements, with indexes 0 to 19. Its first four values also open ARRAY_52.
     */
    public static final int[] ARRAY_49 = {
            16843191,
            16843192,
            16843193,
            16843194,
            16843237,
            2130968681,
            2130968682,
            2130968959,
            2130969039,
            2130969154,
            2130969156,
            2130969157,
            2130969158,
            2130969161,
            2130969162,
            2130969529,
            2130969585,
            2130969588,
            2130969688,
            2130969689
    };
    /**
     * Two elements.
     */
    public static final int[] ARRAY_50 = {
            2130968853,
            2130969624
    };
    /**
     * Nine elements, ending in three consecutive values.
     */
    public static final int[] ARRAY_51 = {
            16843277,
            2130968984,
            2130968985,
            2130968986,
            2130968987,
            2130969514,
            2130969876,
            2130969877,
            2130969878
    };
    /**
     * Ten elements. The first four match ARRAY_49, so indexes 0 to 3 read the same numbers in both
     * arrays, but index 4 does not.
     */
    public static final int[] ARRAY_52 = {
            16843191,
            16843192,
            16843193,
            16843194,
            2130969184,
            2130969193,
            2130969194,
            2130969201,
            2130969202,
            2130969206
    };
    /**
     * Ten elements, opening with a single eight-digit value.
     */
    public static final int[] ARRAY_53 = {
            16843237,
            2130968832,
            2130968855,
            2130968857,
            2130969529,
            2130969585,
            2130969588,
            2130969653,
            2130969688,
            2130969689
    };
    /**
     * Two elements. Its last value is the whole content of ARRAY_55 and ARRAY_77, where it sits at
     * index 0 instead of index 1.
     */
    public static final int[] ARRAY_54 = {
            2130968753,
            2130969842
    };
    /**
     * Same single value as ARRAY_77, but a separate object, so == between them is false.
     */
    public static final int[] ARRAY_55 = {2130969842};
    /**
     * Two elements. This pair also appears inside ARRAY_22, ARRAY_25, ARRAY_36, ARRAY_49, ARRAY_53
     * and ARRAY_81, each time at different indexes.
     */
    public static final int[] ARRAY_56 = {
            2130969585,
            2130969588
    };
    /**
     * Two elements.
     */
    public static final int[] ARRAY_57 = {
            16844159,
            2130969313
    };
    /**
     * Same values as ARRAY_57 with one smaller value put in front. Each shared value therefore
     * moves up one slot: 16844159 is index 0 in ARRAY_57 and index 1 here.
     */
    public static final int[] ARRAY_58 = {
            16842804,
            16844159,
            2130969313
    };
    /**
     * Six elements, all eight-digit values.
     */
    public static final int[] ARRAY_59 = {
            16842766,
            16842960,
            16843156,
            16843230,
            16843231,
            16843232
    };
    /**
     * 23 elements, with indexes 0 to 22. Thirteen eight-digit values come first, so its first
     * ten-digit value is at index 13.
     */
    public static final int[] ARRAY_60 = {
            16842754,
            16842766,
            16842960,
            16843014,
            16843156,
            16843230,
            16843231,
            16843233,
            16843234,
            16843235,
            16843236,
            16843237,
            16843375,
            2130968594,
            2130968614,
            2130968616,
            2130968635,
            2130968937,
            2130969161,
            2130969162,
            2130969443,
            2130969612,
            2130969821
    };
    /**
     * Nine elements; indexes 1 to 6 hold six consecutive values.
     */
    public static final int[] ARRAY_61 = {
            16842926,
            16843052,
            16843053,
            16843054,
            16843055,
            16843056,
            16843057,
            2130969501,
            2130969692
    };
    /**
     * 21 elements, with indexes 0 to 20.
     */
    public static final int[] ARRAY_62 = {
            16842964,
            16842973,
            16843039,
            2130969039,
            2130969138,
            2130969183,
            2130969185,
            2130969187,
            2130969188,
            2130969189,
            2130969190,
            2130969193,
            2130969194,
            2130969195,
            2130969196,
            2130969197,
            2130969198,
            2130969199,
            2130969203,
            2130969206,
            2130969392
    };
    /**
     * Three elements.
     */
    public static final int[] ARRAY_63 = {
            16843126,
            16843465,
            2130969455
    };
    /**
     * A one-element array.
     */
    public static final int[] ARRAY_64 = {2130969650};
    /**
     * Two elements.
     */
    public static final int[] ARRAY_65 = {
            2130969458,
            2130969461
    };
    /**
     * Twelve elements; indexes 3 to 7 hold five consecutive values.
     */
    public static final int[] ARRAY_66 = {
            16842948,
            16842987,
            16842993,
            2130969083,
            2130969084,
            2130969085,
            2130969086,
            2130969087,
            2130969238,
            2130969527,
            2130969628,
            2130969643
    };
    /**
     * A one-element array.
     */
    public static final int[] ARRAY_67 = {2130969178};
    /**
     * A one-element array.
     */
    public static final int[] ARRAY_68 = {2130968696};
    /**
     * Twenty elements, with indexes 0 to 19.
     */
    public static final int[] ARRAY_69 = {
            16842970,
            16843039,
            16843296,
            16843364,
            2130968890,
            2130968928,
            2130968989,
            2130969136,
            2130969163,
            2130969235,
            2130969510,
            2130969511,
            2130969573,
            2130969574,
            2130969693,
            2130969698,
            2130969702,
            2130969703,
            2130969704,
            2130969850
    };
    /**
     * Ten elements drawn from the range 2130968954 to 2130968964. 2130968959 is skipped, so from
     * index 5 onward index i holds 2130968955 + i rather than 2130968954 + i.
     */
    public static final int[] ARRAY_70 = {
            2130968954,
            2130968955,
            2130968956,
            2130968957,
            2130968958,
            2130968960,
            2130968961,
            2130968962,
            2130968963,
            2130968964
    };
    /**
     * Two consecutive values.
     */
    public static final int[] ARRAY_71 = {
            2130969626,
            2130969627
    };
    /**
     * Six elements.
     */
    public static final int[] ARRAY_72 = {
            16843039,
            2130968615,
            2130968643,
            2130968678,
            2130969039,
            2130969376
    };
    /**
     * Five elements.
     */
    public static final int[] ARRAY_73 = {
            16842930,
            16843126,
            16843131,
            16843362,
            2130969487
    };
    /**
     * Same contents as ARRAY_8 but a different object; changing one literal list leaves the other
     * as it was.
     */
    public static final int[] ARRAY_74 = {
            16843036,
            16843156,
            16843157,
            16843158,
            16843532,
            16843533
    };
    /**
     * A single value, which also ends ARRAY_9 and opens ARRAY_10.
     */
    public static final int[] ARRAY_75 = {
            16843161
    };
    /**
     * Fourteen elements, with indexes 0 to 13.
     */
    public static final int[] ARRAY_76 = {
            16843044,
            16843045,
            16843074,
            2130969618,
            2130969636,
            2130969705,
            2130969706,
            2130969710,
            2130969793,
            2130969794,
            2130969795,
            2130969825,
            2130969827,
            2130969828
    };
    /**
     * Equal in content to ARRAY_55, but a distinct array object.
     */
    public static final int[] ARRAY_77 = {2130969842};
    /**
     * Three elements, all eight-digit values.
     */
    public static final int[] ARRAY_78 = {
            16842754,
            16842994,
            16843087
    };
    /**
     * 25 elements, mostly consecutive. 2130969735 is skipped, so indexes 0 to 21 hold 2130969713 +
     * i and indexes 22 to 24 hold 2130969714 + i.
     */
    public static final int[] ARRAY_79 = {
            2130969713,
            2130969714,
            2130969715,
            2130969716,
            2130969717,
            2130969718,
            2130969719,
            2130969720,
            2130969721,
            2130969722,
            2130969723,
            2130969724,
            2130969725,
            2130969726,
            2130969727,
            2130969728,
            2130969729,
            2130969730,
            2130969731,
            2130969732,
            2130969733,
            2130969734,
            2130969736,
            2130969737,
            2130969738
    };
    /**
     * Sixteen elements: twelve eight-digit values and then four ten-digit ones. Its last four
     * values match the last four of ARRAY_17.
     */
    public static final int[] ARRAY_80 = {
            16842901,
            16842902,
            16842903,
            16842904,
            16842906,
            16842907,
            16843105,
            16843106,
            16843107,
            16843108,
            16843692,
            16844165,
            2130969121,
            2130969130,
            2130969743,
            2130969776
    };
    /**
     * Fifty elements, with indexes 0 to 49. Together with ARRAY_18, it is the only array long
     * enough for the largest index value, 49.
     */
    public static final int[] ARRAY_81 = {
            16842906,
            16843088,
            2130968712,
            2130968713,
            2130968714,
            2130968715,
            2130968716,
            2130968717,
            2130968718,
            2130968719,
            2130968720,
            2130968721,
            2130968965,
            2130968966,
            2130968967,
            2130968968,
            2130968969,
            2130968970,
            2130969045,
            2130969046,
            2130969047,
            2130969048,
            2130969049,
            2130969050,
            2130969056,
            2130969057,
            2130969058,
            2130969059,
            2130969060,
            2130969061,
            2130969140,
            2130969141,
            2130969142,
            2130969143,
            2130969147,
            2130969148,
            2130969149,
            2130969150,
            2130969465,
            2130969466,
            2130969467,
            2130969468,
            2130969469,
            2130969585,
            2130969588,
            2130969645,
            2130969646,
            2130969647,
            2130969648,
            2130969649
    };
    /**
     * Three elements, opening with the same value as ARRAY_17.
     */
    public static final int[] ARRAY_82 = {
            16842804,
            2130969051,
            2130969052
    };
    /**
     * Thirty elements, with indexes 0 to 29.
     */
    public static final int[] ARRAY_83 = {
            16842927,
            16843072,
            2130968747,
            2130968898,
            2130968899,
            2130968938,
            2130968939,
            2130968940,
            2130968941,
            2130968942,
            2130968943,
            2130969330,
            2130969331,
            2130969377,
            2130969392,
            2130969434,
            2130969435,
            2130969487,
            2130969694,
            2130969695,
            2130969696,
            2130969801,
            2130969803,
            2130969804,
            2130969805,
            2130969806,
            2130969807,
            2130969808,
            2130969809,
            2130969810
    };
    /**
     * Five elements.
     */
    public static final int[] ARRAY_84 = {
            16842752,
            16842970,
            2130969459,
            2130969460,
            2130969788
    };
    /**
     * Three elements.
     */
    public static final int[] ARRAY_85 = {
            16842964,
            2130968681,
            2130968682
    };
    /**
     * A one-element array.
     */
    public static final int[] ARRAY_86 = {16842948};
    /**
     * Three elements; the last two values are consecutive. It is the last array in the class.
     */
    public static final int[] ARRAY_87 = {
            16842960,
            16842994,
            16842995
    };
}
