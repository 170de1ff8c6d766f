/*
 * Holds two kinds of fixed lookup data: int position constants (the ATTR_INDEX_* fields) and int
 * id tables (the ATTRS_* arrays), with no methods. A caller gets an id by using a position
 * constant as the subscript into a table, so a constant is only meaningful against a table that
 * has more entries than its value. Which index goes with which table is not recorded in this
 * class, and the number in a field's name says nothing about its value or its table. Almost every
 * table is built from literal numbers. ATTRS_16 and ATTRS_33 instead get their single entry from
 * ResourceLookup.resolveAttr, called with a name during class initialization.
 */
package app.resources2;

import resources.ResourceLookup;

/**
 * Declared final, so it cannot be subclassed, and every member is static.
 */
public final class AttrIds2 {
   
   /**
    * Each ATTR_INDEX_* field is a static final int set from a literal, which makes it a Java
    * constant variable: its value is copied into every class that reads it at compile time. After
    * changing one here, recompile all users or they keep the old number.
    */
   public static final int ATTR_INDEX_22 = 0;
   public static final int ATTR_INDEX_23 = 1;
   public static final int ATTR_INDEX_24 = 2;
   public static final int ATTR_INDEX_25 = 3;
   public static final int ATTR_INDEX_26 = 4;
   public static final int ATTR_INDEX_27 = 5;
   public static final int ATTR_INDEX_28 = 6;
   public static final int ATTR_INDEX_29 = 7;
   /**
    * ATTRS_8 has six entries, so only positions 0 to 5 are valid, and any larger subscript throws
    * ArrayIndexOutOfBoundsException.
    */
   public static final int[] ATTRS_8 = new int[]{
           16843036, 16843156, 16843157, 16843158, 16843532, 16843533
   };
   /**
    * The same id can sit at different positions in different tables, so an index belongs to one
    * table, not to an id. 16843161 is position 1 here but position 0 in ATTRS_10 and ATTRS_38, and
    * 16842960 is position 0 here and in ATTRS_44 but position 1 in ATTRS_29.
    */
   public static final int[] ATTRS_9 = new int[]{
           16842960, 16843161
   };
   /**
    * Each literal table lists its ids in strictly ascending order with no repeats, so an entry's
    * position equals its rank within its table. Inserting an id shifts every later entry up by
    * one, which changes what any index at or past that spot selects. Appending at the end leaves
    * existing positions alone.
    */
   public static final int[] ATTRS_10 = new int[]{
           16843161, 16843849, 16843850, 16843851
   };
   public static final int[] ATTRS_11 = new int[]{
           16843033, 2130968949, 2130969034, 2130969035
   };
   /**
    * Index values repeat freely, and names do not match values. For example, ATTR_INDEX_36 is 1
    * while ATTR_INDEX_37 is 0, and many fields, such as ATTR_INDEX_1, ATTR_INDEX_17 and
    * ATTR_INDEX_124, are 0. Read the initializer, never the suffix.
    */
   public static final int ATTR_INDEX_36 = 1;
   public static final int ATTR_INDEX_37 = 0;
   public static final int ATTR_INDEX_81 = 2;
   public static final int ATTR_INDEX_38 = 0;
   public static final int ATTR_INDEX_39 = 2;
   public static final int ATTR_INDEX_40 = 3;
   public static final int ATTR_INDEX_41 = 1;
   public static final int ATTR_INDEX_167 = 11;
   public static final int ATTR_INDEX_42 = 1;
   public static final int ATTR_INDEX_124 = 0;
   public static final int ATTR_INDEX_168 = 12;
   public static final int ATTR_INDEX_43 = 2;
   public static final int ATTR_INDEX_125 = 2;
   public static final int ATTR_INDEX_169 = 13;
   public static final int ATTR_INDEX_1 = 0;
   public static final int ATTR_INDEX_44 = 3;
   public static final int ATTR_INDEX_170 = 14;
   public static final int ATTR_INDEX_2 = 3;
   public static final int ATTR_INDEX_171 = 15;
   public static final int ATTR_INDEX_3 = 7;
   public static final int ATTR_INDEX_45 = 0;
   public static final int ATTR_INDEX_82 = 0;
   public static final int ATTR_INDEX_126 = 0;
   public static final int ATTR_INDEX_172 = 16;
   public static final int ATTR_INDEX_4 = 9;
   public static final int ATTR_INDEX_46 = 1;
   public static final int ATTR_INDEX_83 = 3;
   public static final int ATTR_INDEX_127 = 3;
   public static final int ATTR_INDEX_173 = 17;
   public static final int ATTR_INDEX_5 = 10;
   public static final int ATTR_INDEX_47 = 2;
   public static final int ATTR_INDEX_84 = 2;
   public static final int ATTR_INDEX_128 = 2;
   public static final int ATTR_INDEX_174 = 18;
   public static final int ATTR_INDEX_6 = 12;
   public static final int ATTR_INDEX_48 = 3;
   public static final int ATTR_INDEX_85 = 3;
   public static final int ATTR_INDEX_129 = 1;
   public static final int ATTR_INDEX_175 = 19;
   public static final int ATTR_INDEX_7 = 13;
   public static final int ATTR_INDEX_86 = 0;
   public static final int ATTR_INDEX_130 = 4;
   public static final int ATTR_INDEX_176 = 20;
   public static final int ATTR_INDEX_8 = 14;
   public static final int ATTR_INDEX_49 = 2;
   public static final int ATTR_INDEX_87 = 1;
   public static final int ATTR_INDEX_131 = 5;
   public static final int ATTR_INDEX_177 = 21;
   public static final int ATTR_INDEX_9 = 15;
   public static final int ATTR_INDEX_50 = 6;
   public static final int ATTR_INDEX_88 = 4;
   public static final int ATTR_INDEX_132 = 6;
   public static final int ATTR_INDEX_178 = 22;
   public static final int ATTR_INDEX_10 = 17;
   public static final int ATTR_INDEX_51 = 3;
   public static final int ATTR_INDEX_89 = 5;
   public static final int ATTR_INDEX_133 = 7;
   public static final int ATTR_INDEX_179 = 23;
   public static final int ATTR_INDEX_11 = 20;
   public static final int ATTR_INDEX_52 = 4;
   public static final int ATTR_INDEX_90 = 6;
   public static final int ATTR_INDEX_134 = 8;
   public static final int ATTR_INDEX_180 = 24;
   public static final int ATTR_INDEX_12 = 22;
   public static final int ATTR_INDEX_53 = 5;
   public static final int ATTR_INDEX_91 = 7;
   public static final int ATTR_INDEX_135 = 9;
   public static final int ATTR_INDEX_181 = 25;
   public static final int ATTR_INDEX_13 = 25;
   public static final int ATTR_INDEX_54 = 1;
   public static final int ATTR_INDEX_92 = 8;
   public static final int ATTR_INDEX_136 = 10;
   public static final int ATTR_INDEX_182 = 26;
   public static final int ATTR_INDEX_14 = 26;
   public static final int ATTR_INDEX_55 = 0;
   public static final int ATTR_INDEX_137 = 11;
   public static final int ATTR_INDEX_183 = 27;
   public static final int ATTR_INDEX_15 = 27;
   public static final int ATTR_INDEX_93 = 0;
   public static final int ATTR_INDEX_138 = 12;
   public static final int ATTR_INDEX_184 = 28;
   /**
    * ATTR_INDEX_16 = 28 is the last valid position of a 29-entry table such as ATTRS_1 or
    * ATTRS_41. Against any shorter table it throws ArrayIndexOutOfBoundsException.
    */
   public static final int ATTR_INDEX_16 = 28;
   public static final int ATTR_INDEX_56 = 1;
   public static final int ATTR_INDEX_94 = 1;
   public static final int ATTR_INDEX_139 = 13;
   public static final int ATTR_INDEX_57 = 2;
   public static final int ATTR_INDEX_140 = 14;
   public static final int ATTR_INDEX_58 = 3;
   public static final int ATTR_INDEX_95 = 5;
   public static final int ATTR_INDEX_141 = 15;
   public static final int ATTR_INDEX_185 = 0;
   public static final int ATTR_INDEX_59 = 4;
   public static final int ATTR_INDEX_96 = 0;
   public static final int ATTR_INDEX_142 = 16;
   public static final int ATTR_INDEX_186 = 1;
   public static final int ATTR_INDEX_17 = 0;
   public static final int ATTR_INDEX_60 = 5;
   public static final int ATTR_INDEX_97 = 1;
   public static final int ATTR_INDEX_187 = 2;
   public static final int ATTR_INDEX_18 = 2;
   public static final int ATTR_INDEX_61 = 6;
   public static final int ATTR_INDEX_98 = 3;
   public static final int ATTR_INDEX_143 = 3;
   public static final int ATTR_INDEX_19 = 3;
   public static final int ATTR_INDEX_62 = 8;
   public static final int ATTR_INDEX_99 = 4;
   public static final int ATTR_INDEX_144 = 0;
   public static final int ATTR_INDEX_188 = 0;
   public static final int ATTR_INDEX_20 = 4;
   public static final int ATTR_INDEX_63 = 9;
   public static final int ATTR_INDEX_100 = 2;
   public static final int ATTR_INDEX_145 = 1;
   public static final int ATTR_INDEX_189 = 4;
   public static final int ATTR_INDEX_21 = 5;
   public static final int ATTR_INDEX_146 = 2;

   /**
    * ATTRS_6 has two entries, so only indices 0 and 1 can read it.
    */
   public static final int[] ATTRS_6 = new int[]{
           2130968770, 2130968833
   };
   public static final int ATTR_INDEX_64 = 1;
   public static final int ATTR_INDEX_101 = 13;
   public static final int ATTR_INDEX_147 = 4;
   public static final int ATTR_INDEX_65 = 0;
   public static final int ATTR_INDEX_102 = 14;
   public static final int[] ATTRS_7 = new int[]{
           16842994, 2130968660, 2130968661, 2130968868, 2130968869, 2130968887, 2130968938, 2130968939
   };
   /**
    * ATTR_INDEX_66 = 80 and ATTR_INDEX_67 through ATTR_INDEX_77 = 110 through 120 are larger than
    * every table's length except ATTRS_15. That table has 121 entries, so ATTR_INDEX_77 = 120 is
    * exactly its final position. Removing any entry from ATTRS_15 would make 120 out of range.
    */
   public static final int ATTR_INDEX_66 = 80;
   public static final int ATTR_INDEX_103 = 15;
   public static final int ATTR_INDEX_67 = 110;
   public static final int ATTR_INDEX_104 = 16;
   public static final int ATTR_INDEX_68 = 111;
   public static final int ATTR_INDEX_105 = 9;
   public static final int ATTR_INDEX_69 = 112;
   public static final int ATTR_INDEX_106 = 11;
   public static final int ATTR_INDEX_148 = 10;
   public static final int ATTR_INDEX_70 = 113;
   public static final int ATTR_INDEX_107 = 3;
   public static final int ATTR_INDEX_149 = 3;
   public static final int ATTR_INDEX_71 = 114;
   public static final int ATTR_INDEX_108 = 1;
   public static final int ATTR_INDEX_150 = 4;
   public static final int ATTR_INDEX_72 = 115;
   public static final int ATTR_INDEX_109 = 0;
   public static final int ATTR_INDEX_151 = 5;
   public static final int ATTR_INDEX_73 = 116;
   public static final int ATTR_INDEX_110 = 2;
   public static final int ATTR_INDEX_152 = 0;
   public static final int ATTR_INDEX_74 = 117;
   public static final int ATTR_INDEX_111 = 5;
   public static final int ATTR_INDEX_153 = 2;
   public static final int ATTR_INDEX_30 = 3;
   public static final int ATTR_INDEX_75 = 118;
   public static final int ATTR_INDEX_112 = 10;
   public static final int ATTR_INDEX_154 = 1;
   public static final int ATTR_INDEX_31 = 0;
   public static final int ATTR_INDEX_76 = 119;
   public static final int ATTR_INDEX_113 = 12;
   public static final int ATTR_INDEX_155 = 11;
   public static final int ATTR_INDEX_32 = 4;
   public static final int ATTR_INDEX_77 = 120;
   public static final int ATTR_INDEX_114 = 6;
   public static final int ATTR_INDEX_156 = 12;
   public static final int ATTR_INDEX_33 = 5;
   public static final int ATTR_INDEX_115 = 7;
   public static final int ATTR_INDEX_34 = 2;
   public static final int ATTR_INDEX_78 = 0;
   public static final int ATTR_INDEX_116 = 8;
   public static final int ATTR_INDEX_157 = 0;
   public static final int ATTR_INDEX_35 = 1;
   public static final int ATTR_INDEX_117 = 4;
   public static final int ATTR_INDEX_158 = 2;
   public static final int ATTR_INDEX_118 = 17;
   public static final int ATTR_INDEX_159 = 3;
   public static final int ATTR_INDEX_79 = 0;
   public static final int ATTR_INDEX_119 = 18;
   public static final int ATTR_INDEX_160 = 4;
   public static final int ATTR_INDEX_80 = 1;
   public static final int ATTR_INDEX_120 = 19;
   public static final int ATTR_INDEX_161 = 5;
   public static final int ATTR_INDEX_121 = 20;
   public static final int ATTR_INDEX_162 = 6;
   public static final int ATTR_INDEX_122 = 21;
   public static final int ATTR_INDEX_163 = 7;
   public static final int ATTR_INDEX_123 = 22;
   public static final int ATTR_INDEX_164 = 8;
   public static final int ATTR_INDEX_165 = 9;
   public static final int ATTR_INDEX_166 = 10;

   /**
    * ATTRS_1 has 29 entries (positions 0 to 28). It begins with the same two ids as ATTRS_5
    * (2130968625, 2130968626). It also shares the run 2130968727 to 2130968732, and 2130968877,
    * 2130968910, 2130968962 and 2130969036, with ATTRS_41, though not always at the same
    * positions.
    */
   public static final int[] ATTRS_1 = new int[]{
           2130968625, 2130968626, 2130968627, 2130968727, 2130968728, 2130968729, 2130968730, 2130968731, 2130968732, 2130968746, 2130968752, 2130968753, 2130968765, 2130968807, 2130968812, 2130968817, 2130968818, 2130968820, 2130968832, 2130968842, 2130968877, 2130968890, 2130968910, 2130968914, 2130968915, 2130968962, 2130968965, 2130969036, 2130969046
   };
   /**
    * ATTRS_2 has one entry, so only index 0 is valid. The same id, 16842931, is also position 0 of
    * ATTRS_20 and ATTRS_27.
    */
   public static final int[] ATTRS_2 = new int[]{
           16842931
   };

   public static final int[] ATTRS_3 = new int[]{
           16843071
   };
   /**
    * ATTRS_4 has zero length. Any subscript, 0 included, throws ArrayIndexOutOfBoundsException,
    * and a loop over it runs no iterations.
    */
   public static final int[] ATTRS_4 = new int[0];

   /**
    * ATTRS_5 has six entries. Apart from 2130968706, every value also appears in ATTRS_1, but at
    * other positions past the first two (2130968807 is 2 here and 13 in ATTRS_1).
    */
   public static final int[] ATTRS_5 = new int[]{
           2130968625, 2130968626, 2130968706, 2130968807, 2130968965, 2130969046
   };

   public static final int[] ATTRS_12 = new int[]{
           16843074, 2130969031, 2130969032, 2130969033
   };
   /**
    * ATTRS_13 and ATTRS_14 both start with 16842804, so index 0 yields the same id from either.
    * Their remaining entries differ.
    */
   public static final int[] ATTRS_13 = new int[]{
           16842804, 16843117, 16843118, 16843119, 16843120, 16843666, 16843667
   };
   public static final int[] ATTRS_14 = new int[]{
           16842804, 2130968620, 2130968621, 2130968622, 2130968623, 2130968624, 2130968790, 2130968793, 2130968850, 2130968864, 2130968997
   };
   /**
    * ATTRS_15 is the largest table, at 121 entries, and the only one long enough for the index
    * values 80 and 110 to 120. Count entries carefully before editing it, because every position
    * from the edit point onward moves.
    */
   public static final int[] ATTRS_15 = new int[]{
           16842839, 16842926, 2130968576, 2130968577, 2130968578, 2130968579, 2130968580, 2130968581, 2130968582, 2130968583, 2130968584, 2130968585, 2130968586, 2130968587, 2130968588, 2130968590, 2130968591, 2130968592, 2130968593, 2130968594, 2130968595, 2130968596, 2130968597, 2130968598, 2130968599, 2130968600, 2130968601, 2130968602, 2130968603, 2130968604, 2130968605, 2130968606, 2130968609, 2130968610, 2130968611, 2130968612, 2130968613, 2130968619, 2130968640, 2130968654, 2130968655, 2130968656, 2130968657, 2130968658, 2130968663, 2130968664, 2130968674, 2130968679, 2130968712, 2130968713, 2130968714, 2130968715, 2130968716, 2130968717, 2130968718, 2130968720, 2130968721, 2130968724, 2130968739, 2130968749, 2130968750, 2130968751, 2130968754, 2130968756, 2130968760, 2130968761, 2130968762, 2130968763, 2130968764, 2130968817, 2130968831, 2130968866, 2130968867, 2130968870, 2130968871, 2130968872, 2130968873, 2130968874, 2130968875, 2130968876, 2130968901, 2130968902, 2130968903, 2130968909, 2130968911, 2130968918, 2130968919, 2130968920, 2130968921, 2130968930, 2130968931, 2130968932, 2130968933, 2130968946, 2130968947, 2130968969, 2130969008, 2130969009, 2130969010, 2130969011, 2130969013, 2130969014, 2130969015, 2130969016, 2130969019, 2130969020, 2130969048, 2130969049, 2130969050, 2130969051, 2130969060, 2130969062, 2130969063, 2130969064, 2130969065, 2130969066, 2130969067, 2130969068, 2130969069, 2130969070, 2130969071
   };
   // id resolved at runtime from the attribute name
   public static final int[] ATTRS_16 = new int[]{
           ResourceLookup.resolveAttr("allowStacking")
   };
   /**
    * Reading an ATTR_INDEX_* constant does not initialize this class, because its value is
    * inlined. The first read of any ATTRS_* field does, and that is when the resolveAttr calls for
    * ATTRS_16 and ATTRS_33 run, once each. If either throws, initialization fails with
    * ExceptionInInitializerError, and later uses of the class get NoClassDefFoundError.
    */
   public static final int[] ATTRS_17 = new int[]{
           16843173, 16843551, 2130968615
   };
   public static final int[] ATTRS_18 = new int[]{
           16843015, 2130968665, 2130968666
   };
   public static final int[] ATTRS_19 = new int[]{
           2130968848, 2130968956
   };
   /**
    * ATTRS_20 has seven entries. Its first id matches ATTRS_2 and ATTRS_27, and the other six are
    * found in no other table.
    */
   public static final int[] ATTRS_20 = new int[]{
           16842931, 2130968853, 2130968854, 2130968855, 2130968858, 2130968859, 2130968860
   };
   public static final int[] ATTRS_21 = new int[]{
           2130968617, 2130968618, 2130968630, 2130968711, 2130968758, 2130968804, 2130968945, 2130969025
   };
   public static final int[] ATTRS_22 = new int[]{
           2130968794, 2130968795, 2130968796, 2130968797, 2130968798, 2130968799
   };
   public static final int[] ATTRS_23 = new int[]{
           16844082, 16844083, 16844095, 16844143, 16844144, 2130968792, 2130968800, 2130968801, 2130968802, 2130969058
   };
   public static final int[] ATTRS_24 = new int[]{
           16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048, 16844049, 16844050, 16844051
   };

   /**
    * ATTRS_25 shares its first id, 16843173, with ATTRS_17, where it is also position 0.
    */
   public static final int[] ATTRS_25 = new int[]{
           16843173, 16844052
   };

   public static final int[] ATTRS_26 = new int[]{
           16842927, 16842948, 16843046, 16843047, 16843048, 2130968753, 2130968755, 2130968885, 2130968935
   };

   public static final int[] ATTRS_27 = new int[]{
           16842931, 16842996, 16842997, 16843137
   };

   public static final int[] ATTRS_28 = new int[]{
           16843436, 16843437
   };

   /**
    * ATTRS_29 shares five of its six ids with ATTRS_30, but each sits one or more places later
    * there. 16842766 moves from 0 to 1, and 16843156 from 2 to 4. Only 16843232 is absent from
    * ATTRS_30.
    */
   public static final int[] ATTRS_29 = new int[]{
           16842766, 16842960, 16843156, 16843230, 16843231, 16843232
   };

   /**
    * ATTRS_30 has 23 entries (positions 0 to 22).
    */
   public static final int[] ATTRS_30 = new int[]{
           16842754, 16842766, 16842960, 16843014, 16843156, 16843230, 16843231, 16843233, 16843234, 16843235, 16843236, 16843237, 16843375, 2130968589, 2130968607, 2130968608, 2130968616, 2130968726, 2130968826, 2130968827, 2130968892, 2130968934, 2130969052
   };

   public static final int[] ATTRS_31 = new int[]{
           16842926, 16843052, 16843053, 16843054, 16843055, 16843056, 16843057, 2130968912, 2130968960
   };

   public static final int[] ATTRS_32 = new int[]{
           16843126, 16843465, 2130968895
   };
   // id resolved at runtime from the attribute name
   public static final int[] ATTRS_33 = new int[]{
           ResourceLookup.resolveAttr("state_above_anchor")
   };
   public static final int[] ATTRS_34 = new int[]{
           2130968897, 2130968900
   };
   /**
    * ATTRS_35 has 17 entries. Its first id, 16842970, is position 1 in ATTRS_42.
    */
   public static final int[] ATTRS_35 = new int[]{
           16842970, 16843039, 16843296, 16843364, 2130968699, 2130968725, 2130968747, 2130968805, 2130968828, 2130968851, 2130968916, 2130968917, 2130968928, 2130968929, 2130968961, 2130968966, 2130969061
   };

   public static final int[] ATTRS_36 = new int[]{
           16842930, 16843126, 16843131, 16843362, 2130968910
   };

   /**
    * ATTRS_37 holds the same six values in the same order as ATTRS_8, so equal indices pick equal
    * ids. Each is still a separate array made by its own new expression, so == between them is
    * false, and writing an element of one leaves the other unchanged.
    */
   public static final int[] ATTRS_37 = new int[]{
           16843036, 16843156, 16843157, 16843158, 16843532, 16843533
   };

   /**
    * ATTRS_38 has one entry, readable only at index 0.
    */
   public static final int[] ATTRS_38 = new int[]{
           16843161
   };
   public static final int[] ATTRS_39 = new int[]{
           16843044, 16843045, 16843074, 2130968937, 2130968948, 2130968967, 2130968968, 2130968970, 2130969028, 2130969029, 2130969030, 2130969053, 2130969055, 2130969056
   };
   public static final int[] ATTRS_40 = new int[]{
           16842901, 16842902, 16842903, 16842904, 16842906, 16842907, 16843105, 16843106, 16843107, 16843108, 16843692, 2130968793, 2130968997
   };

   /**
    * ATTRS_41 has 29 entries, the same length as ATTRS_1, so both accept indices 0 to 28.
    */
   public static final int[] ATTRS_41 = new int[]{
           16842927, 16843072, 2130968659, 2130968707, 2130968708, 2130968727, 2130968728, 2130968729, 2130968730, 2130968731, 2130968732, 2130968877, 2130968878, 2130968883, 2130968888, 2130968889, 2130968910, 2130968962, 2130968963, 2130968964, 2130969036, 2130969038, 2130969039, 2130969040, 2130969041, 2130969042, 2130969043, 2130969044, 2130969045
   };

   public static final int[] ATTRS_42 = new int[]{
           16842752, 16842970, 2130968898, 2130968899, 2130969024
   };
   public static final int[] ATTRS_43 = new int[]{
           16842964, 2130968628, 2130968629
   };
   /**
    * ATTRS_44 has three entries. Its first id, 16842960, is also position 0 of ATTRS_9 but
    * position 1 of ATTRS_29.
    */
   public static final int[] ATTRS_44 = new int[]{
           16842960, 16842994, 16842995
   };
}
