/*
 * Holds two kinds of static data and no methods: RES_ID_1 to RES_ID_391, which are small int
 * positions set in a static initializer, and the RESOURCE_IDS_ arrays, which hold large int id
 * values and range from empty to well over a hundred entries. No member here reads another, so a
 * position and an array are linked only where a caller uses them together, as in
 * RESOURCE_IDS_k[RES_ID_n]. Everything is built once, when the class is initialized on first use.
 * Java runs the static block and then the array initializers in textual order, and neither part
 * depends on the other. A position works only with an array that has more entries than the
 * position's value.
 */
package app.core;

// Index constants and resource id arrays used when reading styled attributes.
public final class ResourceIds {

    /**
     * These positions are blank finals, so Java requires the static block to assign each one
     * exactly once, and a missing or repeated assignment does not compile. They are not
     * compile-time constants, so other classes read them at run time instead of copying the
     * numbers in. The first such read initializes this class, which also builds every array below.
     * Many positions share a value. For example, RES_ID_5, RES_ID_8, RES_ID_26 and RES_ID_49 all
     * hold 4.
     */
    public static final int RES_ID_1;
    public static final int RES_ID_2;
    public static final int RES_ID_3;
    public static final int RES_ID_4;
    public static final int RES_ID_5;
    public static final int RES_ID_6;
    public static final int RES_ID_7;
    public static final int RES_ID_8;
    public static final int RES_ID_9;
    public static final int RES_ID_10;
    public static final int RES_ID_11;
    public static final int RES_ID_12;
    public static final int RES_ID_13;
    public static final int RES_ID_14;
    public static final int RES_ID_15;
    public static final int RES_ID_16;
    public static final int RES_ID_17;
    public static final int RES_ID_18;
    public static final int RES_ID_19;
    public static final int RES_ID_20;
    public static final int RES_ID_21;
    public static final int RES_ID_22;
    public static final int RES_ID_23;
    public static final int RES_ID_24;
    public static final int RES_ID_25;
    public static final int RES_ID_26;
    public static final int RES_ID_27;
    public static final int RES_ID_28;
    public static final int RES_ID_29;
    public static final int RES_ID_30;
    public static final int RES_ID_31;
    public static final int RES_ID_32;
    public static final int RES_ID_33;
    public static final int RES_ID_34;
    public static final int RES_ID_35;
    public static final int RES_ID_36;
    public static final int RES_ID_37;
    public static final int RES_ID_38;
    public static final int RES_ID_39;
    public static final int RES_ID_40;
    public static final int RES_ID_41;
    public static final int RES_ID_42;
    public static final int RES_ID_43;
    public static final int RES_ID_44;
    public static final int RES_ID_45;
    public static final int RES_ID_46;
    public static final int RES_ID_47;
    public static final int RES_ID_48;
    public static final int RES_ID_49;
    public static final int RES_ID_50;
    public static final int RES_ID_51;
    public static final int RES_ID_52;
    public static final int RES_ID_53;
    public static final int RES_ID_54;
    public static final int RES_ID_55;
    public static final int RES_ID_56;
    public static final int RES_ID_57;
    public static final int RES_ID_58;
    public static final int RES_ID_59;
    public static final int RES_ID_60;
    public static final int RES_ID_61;
    public static final int RES_ID_62;
    public static final int RES_ID_63;
    public static final int RES_ID_64;
    public static final int RES_ID_65;
    public static final int RES_ID_66;
    public static final int RES_ID_67;
    public static final int RES_ID_68;
    public static final int RES_ID_69;
    public static final int RES_ID_70;
    public static final int RES_ID_71;
    public static final int RES_ID_72;
    public static final int RES_ID_73;
    public static final int RES_ID_74;
    public static final int RES_ID_75;
    public static final int RES_ID_76;
    public static final int RES_ID_77;
    public static final int RES_ID_78;
    public static final int RES_ID_79;
    public static final int RES_ID_80;
    public static final int RES_ID_81;
    public static final int RES_ID_82;
    public static final int RES_ID_83;
    public static final int RES_ID_84;
    public static final int RES_ID_85;
    public static final int RES_ID_86;
    public static final int RES_ID_87;
    public static final int RES_ID_88;
    public static final int RES_ID_89;
    public static final int RES_ID_90;
    public static final int RES_ID_91;
    public static final int RES_ID_92;
    public static final int RES_ID_93;
    public static final int RES_ID_94;
    public static final int RES_ID_95;
    public static final int RES_ID_96;
    public static final int RES_ID_97;
    public static final int RES_ID_98;
    public static final int RES_ID_99;
    public static final int RES_ID_100;
    public static final int RES_ID_101;
    public static final int RES_ID_102;
    public static final int RES_ID_103;
    public static final int RES_ID_104;
    public static final int RES_ID_105;
    public static final int RES_ID_106;
    public static final int RES_ID_107;
    public static final int RES_ID_108;
    public static final int RES_ID_109;
    public static final int RES_ID_110;
    public static final int RES_ID_111;
    public static final int RES_ID_112;
    public static final int RES_ID_113;
    public static final int RES_ID_114;
    public static final int RES_ID_115;
    public static final int RES_ID_116;
    public static final int RES_ID_117;
    public static final int RES_ID_118;
    public static final int RES_ID_119;
    public static final int RES_ID_120;
    public static final int RES_ID_121;
    public static final int RES_ID_122;
    public static final int RES_ID_123;
    public static final int RES_ID_124;
    public static final int RES_ID_125;
    public static final int RES_ID_126;
    public static final int RES_ID_127;
    public static final int RES_ID_128;
    public static final int RES_ID_129;
    public static final int RES_ID_130;
    public static final int RES_ID_131;
    public static final int RES_ID_132;
    public static final int RES_ID_133;
    public static final int RES_ID_134;
    public static final int RES_ID_135;
    public static final int RES_ID_136;
    public static final int RES_ID_137;
    public static final int RES_ID_138;
    public static final int RES_ID_139;
    public static final int RES_ID_140;
    public static final int RES_ID_141;
    public static final int RES_ID_142;
    public static final int RES_ID_143;
    public static final int RES_ID_144;
    public static final int RES_ID_145;
    public static final int RES_ID_146;
    public static final int RES_ID_147;
    public static final int RES_ID_148;
    public static final int RES_ID_149;
    public static final int RES_ID_150;
    public static final int RES_ID_151;
    public static final int RES_ID_152;
    public static final int RES_ID_153;
    public static final int RES_ID_154;
    public static final int RES_ID_155;
    public static final int RES_ID_156;
    public static final int RES_ID_157;
    public static final int RES_ID_158;
    public static final int RES_ID_159;
    public static final int RES_ID_160;
    public static final int RES_ID_161;
    public static final int RES_ID_162;
    public static final int RES_ID_163;
    public static final int RES_ID_164;
    public static final int RES_ID_165;
    public static final int RES_ID_166;
    public static final int RES_ID_167;
    public static final int RES_ID_168;
    public static final int RES_ID_169;
    public static final int RES_ID_170;
    public static final int RES_ID_171;
    public static final int RES_ID_172;
    public static final int RES_ID_173;
    public static final int RES_ID_174;
    public static final int RES_ID_175;
    public static final int RES_ID_176;
    public static final int RES_ID_177;
    public static final int RES_ID_178;
    public static final int RES_ID_179;
    public static final int RES_ID_180;
    public static final int RES_ID_181;
    public static final int RES_ID_182;
    public static final int RES_ID_183;
    public static final int RES_ID_184;
    public static final int RES_ID_185;
    public static final int RES_ID_186;
    public static final int RES_ID_187;
    public static final int RES_ID_188;
    public static final int RES_ID_189;
    public static final int RES_ID_190;
    public static final int RES_ID_191;
    public static final int RES_ID_192;
    public static final int RES_ID_193;
    public static final int RES_ID_194;
    public static final int RES_ID_195;
    public static final int RES_ID_196;
    public static final int RES_ID_197;
    public static final int RES_ID_198;
    public static final int RES_ID_199;
    public static final int RES_ID_200;
    public static final int RES_ID_201;
    public static final int RES_ID_202;
    public static final int RES_ID_203;
    public static final int RES_ID_204;
    public static final int RES_ID_205;
    public static final int RES_ID_206;
    public static final int RES_ID_207;
    public static final int RES_ID_208;
    public static final int RES_ID_209;
    public static final int RES_ID_210;
    public static final int RES_ID_211;
    public static final int RES_ID_212;
    public static final int RES_ID_213;
    public static final int RES_ID_214;
    public static final int RES_ID_215;
    public static final int RES_ID_216;
    public static final int RES_ID_217;
    public static final int RES_ID_218;
    public static final int RES_ID_219;
    public static final int RES_ID_220;
    public static final int RES_ID_221;
    public static final int RES_ID_222;
    public static final int RES_ID_223;
    public static final int RES_ID_224;
    public static final int RES_ID_225;
    public static final int RES_ID_226;
    public static final int RES_ID_227;
    public static final int RES_ID_228;
    public static final int RES_ID_229;
    public static final int RES_ID_230;
    public static final int RES_ID_231;
    public static final int RES_ID_232;
    public static final int RES_ID_233;
    public static final int RES_ID_234;
    public static final int RES_ID_235;
    public static final int RES_ID_236;
    public static final int RES_ID_237;
    public static final int RES_ID_238;
    public static final int RES_ID_239;
    public static final int RES_ID_240;
    public static final int RES_ID_241;
    public static final int RES_ID_242;
    public static final int RES_ID_243;
    public static final int RES_ID_244;
    public static final int RES_ID_245;
    public static final int RES_ID_246;
    public static final int RES_ID_247;
    public static final int RES_ID_248;
    public static final int RES_ID_249;
    public static final int RES_ID_250;
    public static final int RES_ID_251;
    public static final int RES_ID_252;
    public static final int RES_ID_253;
    public static final int RES_ID_254;
    public static final int RES_ID_255;
    public static final int RES_ID_256;
    public static final int RES_ID_257;
    public static final int RES_ID_258;
    public static final int RES_ID_259;
    public static final int RES_ID_260;
    public static final int RES_ID_261;
    public static final int RES_ID_262;
    public static final int RES_ID_263;
    public static final int RES_ID_264;
    public static final int RES_ID_265;
    public static final int RES_ID_266;
    public static final int RES_ID_267;
    public static final int RES_ID_268;
    public static final int RES_ID_269;
    public static final int RES_ID_270;
    public static final int RES_ID_271;
    public static final int RES_ID_272;
    public static final int RES_ID_273;
    public static final int RES_ID_274;
    public static final int RES_ID_275;
    public static final int RES_ID_276;
    public static final int RES_ID_277;
    public static final int RES_ID_278;
    public static final int RES_ID_279;
    public static final int RES_ID_280;
    public static final int RES_ID_281;
    public static final int RES_ID_282;
    public static final int RES_ID_283;
    public static final int RES_ID_284;
    public static final int RES_ID_285;
    public static final int RES_ID_286;
    public static final int RES_ID_287;
    public static final int RES_ID_288;
    public static final int RES_ID_289;
    public static final int RES_ID_290;
    public static final int RES_ID_291;
    public static final int RES_ID_292;
    public static final int RES_ID_293;
    public static final int RES_ID_294;
    public static final int RES_ID_295;
    public static final int RES_ID_296;
    public static final int RES_ID_297;
    public static final int RES_ID_298;
    public static final int RES_ID_299;
    public static final int RES_ID_300;
    public static final int RES_ID_301;
    public static final int RES_ID_302;
    public static final int RES_ID_303;
    public static final int RES_ID_304;
    public static final int RES_ID_305;
    public static final int RES_ID_306;
    public static final int RES_ID_307;
    public static final int RES_ID_308;
    public static final int RES_ID_309;
    public static final int RES_ID_310;
    public static final int RES_ID_311;
    public static final int RES_ID_312;
    public static final int RES_ID_313;
    public static final int RES_ID_314;
    public static final int RES_ID_315;
    public static final int RES_ID_316;
    public static final int RES_ID_317;
    public static final int RES_ID_318;
    public static final int RES_ID_319;
    public static final int RES_ID_320;
    public static final int RES_ID_321;
    public static final int RES_ID_322;
    public static final int RES_ID_323;
    public static final int RES_ID_324;
    public static final int RES_ID_325;
    public static final int RES_ID_326;
    public static final int RES_ID_327;
    public static final int RES_ID_328;
    public static final int RES_ID_329;
    public static final int RES_ID_330;
    public static final int RES_ID_331;
    public static final int RES_ID_332;
    public static final int RES_ID_333;
    public static final int RES_ID_334;
    public static final int RES_ID_335;
    public static final int RES_ID_336;
    public static final int RES_ID_337;
    public static final int RES_ID_338;
    public static final int RES_ID_339;
    public static final int RES_ID_340;
    public static final int RES_ID_341;
    public static final int RES_ID_342;
    public static final int RES_ID_343;
    public static final int RES_ID_344;
    public static final int RES_ID_345;
    public static final int RES_ID_346;
    public static final int RES_ID_347;
    public static final int RES_ID_348;
    public static final int RES_ID_349;
    public static final int RES_ID_350;
    public static final int RES_ID_351;
    public static final int RES_ID_352;
    public static final int RES_ID_353;
    public static final int RES_ID_354;
    public static final int RES_ID_355;
    public static final int RES_ID_356;
    public static final int RES_ID_357;
    public static final int RES_ID_358;
    public static final int RES_ID_359;
    public static final int RES_ID_360;
    public static final int RES_ID_361;
    public static final int RES_ID_362;
    public static final int RES_ID_363;
    public static final int RES_ID_364;
    public static final int RES_ID_365;
    public static final int RES_ID_366;
    public static final int RES_ID_367;
    public static final int RES_ID_368;
    public static final int RES_ID_369;
    public static final int RES_ID_370;
    public static final int RES_ID_371;
    public static final int RES_ID_372;
    public static final int RES_ID_373;
    public static final int RES_ID_374;
    public static final int RES_ID_375;
    public static final int RES_ID_376;
    public static final int RES_ID_377;
    public static final int RES_ID_378;
    public static final int RES_ID_379;
    public static final int RES_ID_380;
    public static final int RES_ID_381;
    public static final int RES_ID_382;
    public static final int RES_ID_383;
    public static final int RES_ID_384;
    public static final int RES_ID_385;
    public static final int RES_ID_386;
    public static final int RES_ID_387;
    public static final int RES_ID_388;
    public static final int RES_ID_389;
    public static final int RES_ID_390;
    public static final int RES_ID_391;

    static {
        // Every value assigned here lies between 0 and 73, and none is negative. A position v is
        // usable only with an array of at least v + 1 entries. RES_ID_145 = 73 therefore needs 74
        // entries, which RESOURCE_IDS_19 (127 entries) has and RESOURCE_IDS_1 (29 entries) does
        // not. A read past the end throws ArrayIndexOutOfBoundsException at the caller, not here.
        RES_ID_1 = 3;
        RES_ID_2 = 13;
        RES_ID_3 = 36;
        RES_ID_4 = 9;
        RES_ID_5 = 4;
        RES_ID_6 = 1;
        // The values rise by one from group to group. RES_ID_1 to RES_ID_7 hold 3, 13, 36, 9, 4,
        // 1, 53, and RES_ID_8 to RES_ID_14 hold 4, 14, 37, 10, 5, 2, 54. Each value is a literal
        // rather than being derived from a neighbour, so editing one line changes only that
        // constant and shifts none of the others.
        RES_ID_7 = 53;
        RES_ID_8 = 4;
        RES_ID_9 = 14;
        RES_ID_10 = 37;
        RES_ID_11 = 10;
        RES_ID_12 = 5;
        RES_ID_13 = 2;
        RES_ID_14 = 54;
        RES_ID_15 = 5;
        RES_ID_16 = 15;
        RES_ID_17 = 39;
        RES_ID_18 = 6;
        RES_ID_19 = 3;
        RES_ID_20 = 55;
        RES_ID_21 = 6;
        RES_ID_22 = 16;
        RES_ID_23 = 40;
        // RES_ID_24 = 0 starts another upward run. RES_ID_31, RES_ID_37, RES_ID_43 and RES_ID_49
        // hold 1, 2, 3 and 4, and the run continues through RES_ID_57, RES_ID_66, RES_ID_73 and
        // RES_ID_82 to RES_ID_91 = 9.
        RES_ID_24 = 0;
        RES_ID_25 = 7;
        RES_ID_26 = 4;
        RES_ID_27 = 56;
        RES_ID_28 = 7;
        RES_ID_29 = 17;
        RES_ID_30 = 41;
        RES_ID_31 = 1;
        RES_ID_32 = 8;
        RES_ID_33 = 5;
        RES_ID_34 = 57;
        RES_ID_35 = 8;
        RES_ID_36 = 18;
        RES_ID_37 = 2;
        RES_ID_38 = 9;
        RES_ID_39 = 6;
        RES_ID_40 = 58;
        RES_ID_41 = 9;
        RES_ID_42 = 19;
        RES_ID_43 = 3;
        RES_ID_44 = 7;
        RES_ID_45 = 59;
        RES_ID_46 = 10;
        RES_ID_47 = 20;
        // Zero occurs many times, here in RES_ID_48, RES_ID_50 and RES_ID_51. Zero is a usable
        // position in any non-empty array. Used with RESOURCE_IDS_4 or RESOURCE_IDS_14, both of
        // length zero, it throws instead.
        RES_ID_48 = 0;
        RES_ID_49 = 4;
        RES_ID_50 = 0;
        RES_ID_51 = 0;
        RES_ID_52 = 8;
        RES_ID_53 = 60;
        RES_ID_54 = 11;
        RES_ID_55 = 21;
        RES_ID_56 = 1;
        RES_ID_57 = 5;
        RES_ID_58 = 1;
        RES_ID_59 = 2;
        RES_ID_60 = 1;
        RES_ID_61 = 9;
        RES_ID_62 = 61;
        RES_ID_63 = 12;
        RES_ID_64 = 23;
        RES_ID_65 = 2;
        RES_ID_66 = 6;
        RES_ID_67 = 2;
        RES_ID_68 = 3;
        RES_ID_69 = 2;
        RES_ID_70 = 10;
        RES_ID_71 = 64;
        RES_ID_72 = 13;
        RES_ID_73 = 7;
        RES_ID_74 = 3;
        RES_ID_75 = 4;
        RES_ID_76 = 3;
        RES_ID_77 = 11;
        RES_ID_78 = 65;
        RES_ID_79 = 14;
        RES_ID_80 = 0;
        RES_ID_81 = 0;
        RES_ID_82 = 8;
        RES_ID_83 = 4;
        RES_ID_84 = 5;
        RES_ID_85 = 4;
        RES_ID_86 = 12;
        RES_ID_87 = 66;
        RES_ID_88 = 15;
        RES_ID_89 = 1;
        RES_ID_90 = 1;
        RES_ID_91 = 9;
        RES_ID_92 = 6;
        RES_ID_93 = 5;
        RES_ID_94 = 13;
        RES_ID_95 = 67;
        RES_ID_96 = 16;
        RES_ID_97 = 2;
        RES_ID_98 = 0;
        RES_ID_99 = 6;
        RES_ID_100 = 14;
        RES_ID_101 = 68;
        RES_ID_102 = 17;
        RES_ID_103 = 0;
        RES_ID_104 = 0;
        RES_ID_105 = 3;
        RES_ID_106 = 1;
        RES_ID_107 = 0;
        RES_ID_108 = 7;
        RES_ID_109 = 15;
        RES_ID_110 = 69;
        RES_ID_111 = 18;
        RES_ID_112 = 1;
        RES_ID_113 = 4;
        RES_ID_114 = 0;
        RES_ID_115 = 2;
        RES_ID_116 = 2;
        RES_ID_117 = 8;
        RES_ID_118 = 16;
        RES_ID_119 = 70;
        RES_ID_120 = 19;
        RES_ID_121 = 2;
        RES_ID_122 = 5;
        RES_ID_123 = 1;
        RES_ID_124 = 3;
        RES_ID_125 = 3;
        RES_ID_126 = 9;
        RES_ID_127 = 17;
        RES_ID_128 = 71;
        RES_ID_129 = 20;
        RES_ID_130 = 0;
        RES_ID_131 = 6;
        RES_ID_132 = 2;
        RES_ID_133 = 4;
        RES_ID_134 = 4;
        RES_ID_135 = 10;
        RES_ID_136 = 18;
        RES_ID_137 = 72;
        RES_ID_138 = 21;
        RES_ID_139 = 1;
        RES_ID_140 = 3;
        RES_ID_141 = 5;
        RES_ID_142 = 5;
        RES_ID_143 = 11;
        RES_ID_144 = 19;
        // RES_ID_145 = 73 is the largest value assigned anywhere in this block, so it sets the
        // minimum array length, 74, for which every position here is in range.
        RES_ID_145 = 73;
        RES_ID_146 = 22;
        RES_ID_147 = 3;
        RES_ID_148 = 0;
        RES_ID_149 = 4;
        RES_ID_150 = 6;
        RES_ID_151 = 6;
        RES_ID_152 = 12;
        RES_ID_153 = 20;
        RES_ID_154 = 23;
        RES_ID_155 = 4;
        RES_ID_156 = 1;
        RES_ID_157 = 6;
        RES_ID_158 = 7;
        RES_ID_159 = 7;
        RES_ID_160 = 13;
        RES_ID_161 = 21;
        RES_ID_162 = 0;
        RES_ID_163 = 24;
        RES_ID_164 = 5;
        RES_ID_165 = 2;
        RES_ID_166 = 7;
        RES_ID_167 = 8;
        RES_ID_168 = 8;
        RES_ID_169 = 14;
        RES_ID_170 = 22;
        RES_ID_171 = 1;
        RES_ID_172 = 25;
        RES_ID_173 = 6;
        RES_ID_174 = 3;
        RES_ID_175 = 8;
        RES_ID_176 = 9;
        RES_ID_177 = 9;
        RES_ID_178 = 15;
        RES_ID_179 = 23;
        RES_ID_180 = 2;
        RES_ID_181 = 26;
        RES_ID_182 = 7;
        RES_ID_183 = 4;
        RES_ID_184 = 9;
        RES_ID_185 = 10;
        RES_ID_186 = 10;
        RES_ID_187 = 16;
        RES_ID_188 = 24;
        RES_ID_189 = 8;
        RES_ID_190 = 5;
        RES_ID_191 = 10;
        RES_ID_192 = 11;
        RES_ID_193 = 11;
        RES_ID_194 = 17;
        RES_ID_195 = 25;
        RES_ID_196 = 1;
        RES_ID_197 = 9;
        RES_ID_198 = 6;
        RES_ID_199 = 12;
        RES_ID_200 = 12;
        RES_ID_201 = 18;
        RES_ID_202 = 26;
        RES_ID_203 = 0;
        RES_ID_204 = 2;
        RES_ID_205 = 10;
        RES_ID_206 = 7;
        RES_ID_207 = 13;
        RES_ID_208 = 13;
        RES_ID_209 = 19;
        RES_ID_210 = 27;
        RES_ID_211 = 1;
        RES_ID_212 = 3;
        RES_ID_213 = 11;
        RES_ID_214 = 8;
        RES_ID_215 = 14;
        RES_ID_216 = 14;
        RES_ID_217 = 20;
        RES_ID_218 = 28;
        RES_ID_219 = 2;
        RES_ID_220 = 4;
        RES_ID_221 = 12;
        RES_ID_222 = 9;
        RES_ID_223 = 0;
        RES_ID_224 = 15;
        RES_ID_225 = 15;
        RES_ID_226 = 21;
        RES_ID_227 = 29;
        RES_ID_228 = 3;
        RES_ID_229 = 5;
        RES_ID_230 = 13;
        RES_ID_231 = 10;
        RES_ID_232 = 1;
        RES_ID_233 = 16;
        RES_ID_234 = 22;
        RES_ID_235 = 30;
        RES_ID_236 = 4;
        RES_ID_237 = 6;
        RES_ID_238 = 14;
        RES_ID_239 = 11;
        RES_ID_240 = 17;
        RES_ID_241 = 23;
        RES_ID_242 = 31;
        RES_ID_243 = 5;
        RES_ID_244 = 7;
        RES_ID_245 = 15;
        RES_ID_246 = 12;
        RES_ID_247 = 0;
        RES_ID_248 = 18;
        RES_ID_249 = 24;
        RES_ID_250 = 32;
        RES_ID_251 = 6;
        RES_ID_252 = 8;
        RES_ID_253 = 16;
        RES_ID_254 = 0;
        RES_ID_255 = 13;
        RES_ID_256 = 1;
        RES_ID_257 = 19;
        RES_ID_258 = 25;
        RES_ID_259 = 33;
        RES_ID_260 = 7;
        RES_ID_261 = 17;
        RES_ID_262 = 1;
        RES_ID_263 = 14;
        RES_ID_264 = 20;
        RES_ID_265 = 26;
        RES_ID_266 = 34;
        RES_ID_267 = 18;
        RES_ID_268 = 15;
        RES_ID_269 = 21;
        RES_ID_270 = 35;
        RES_ID_271 = 0;
        RES_ID_272 = 19;
        RES_ID_273 = 16;
        RES_ID_274 = 0;
        RES_ID_275 = 22;
        RES_ID_276 = 0;
        RES_ID_277 = 36;
        RES_ID_278 = 1;
        RES_ID_279 = 20;
        RES_ID_280 = 0;
        RES_ID_281 = 19;
        RES_ID_282 = 1;
        RES_ID_283 = 23;
        RES_ID_284 = 1;
        // In the later constants the larger values climb again from this 37. RES_ID_293,
        // RES_ID_297 and RES_ID_303 hold 38, 39 and 40, and the run ends with RES_ID_391 = 52.
        RES_ID_285 = 37;
        RES_ID_286 = 2;
        RES_ID_287 = 21;
        RES_ID_288 = 20;
        RES_ID_289 = 2;
        RES_ID_290 = 0;
        RES_ID_291 = 24;
        RES_ID_292 = 2;
        RES_ID_293 = 38;
        RES_ID_294 = 22;
        RES_ID_295 = 21;
        RES_ID_296 = 3;
        RES_ID_297 = 39;
        RES_ID_298 = 0;
        RES_ID_299 = 0;
        RES_ID_300 = 23;
        RES_ID_301 = 0;
        RES_ID_302 = 4;
        RES_ID_303 = 40;
        RES_ID_304 = 1;
        RES_ID_305 = 1;
        RES_ID_306 = 24;
        RES_ID_307 = 0;
        RES_ID_308 = 1;
        RES_ID_309 = 0;
        RES_ID_310 = 5;
        RES_ID_311 = 41;
        RES_ID_312 = 2;
        RES_ID_313 = 2;
        RES_ID_314 = 25;
        RES_ID_315 = 0;
        RES_ID_316 = 1;
        RES_ID_317 = 2;
        RES_ID_318 = 0;
        RES_ID_319 = 1;
        RES_ID_320 = 6;
        RES_ID_321 = 42;
        RES_ID_322 = 3;
        RES_ID_323 = 26;
        RES_ID_324 = 1;
        RES_ID_325 = 2;
        RES_ID_326 = 2;
        RES_ID_327 = 7;
        RES_ID_328 = 43;
        RES_ID_329 = 4;
        RES_ID_330 = 27;
        RES_ID_331 = 2;
        RES_ID_332 = 3;
        RES_ID_333 = 3;
        RES_ID_334 = 8;
        RES_ID_335 = 44;
        RES_ID_336 = 5;
        RES_ID_337 = 28;
        RES_ID_338 = 0;
        RES_ID_339 = 0;
        RES_ID_340 = 4;
        RES_ID_341 = 9;
        RES_ID_342 = 45;
        RES_ID_343 = 6;
        RES_ID_344 = 29;
        RES_ID_345 = 1;
        RES_ID_346 = 1;
        RES_ID_347 = 5;
        RES_ID_348 = 10;
        RES_ID_349 = 46;
        RES_ID_350 = 7;
        RES_ID_351 = 30;
        RES_ID_352 = 2;
        RES_ID_353 = 2;
        RES_ID_354 = 6;
        RES_ID_355 = 12;
        RES_ID_356 = 47;
        RES_ID_357 = 8;
        RES_ID_358 = 31;
        RES_ID_359 = 3;
        RES_ID_360 = 3;
        RES_ID_361 = 7;
        RES_ID_362 = 14;
        RES_ID_363 = 48;
        RES_ID_364 = 9;
        RES_ID_365 = 32;
        RES_ID_366 = 4;
        RES_ID_367 = 4;
        RES_ID_368 = 0;
        RES_ID_369 = 8;
        RES_ID_370 = 49;
        RES_ID_371 = 0;
        RES_ID_372 = 10;
        RES_ID_373 = 33;
        RES_ID_374 = 5;
        RES_ID_375 = 1;
        RES_ID_376 = 9;
        RES_ID_377 = 0;
        RES_ID_378 = 50;
        RES_ID_379 = 1;
        RES_ID_380 = 11;
        RES_ID_381 = 34;
        RES_ID_382 = 7;
        RES_ID_383 = 2;
        RES_ID_384 = 51;
        RES_ID_385 = 2;
        RES_ID_386 = 12;
        RES_ID_387 = 35;
        RES_ID_388 = 8;
        RES_ID_389 = 3;
        RES_ID_390 = 0;
        // This is the last assignment. By this point all 391 blank finals have been set, which the
        // compiler verifies before the class can be used.
        RES_ID_391 = 52;
    }

    /**
     * 29 entries in ascending order, so the usable positions are 0 to 28, and position 28 holds
     * 2130904352. Like every array field here, it refers to one array object created during class
     * initialization, and every reader receives that same object.
     */
    public static final int[] RESOURCE_IDS_1 = new int[]{2130903130, 2130903137, 2130903138, 2130903411, 2130903412,
            2130903413, 2130903414, 2130903415, 2130903416, 2130903458, 2130903481, 2130903482, 2130903518, 2130903643,
            2130903651, 2130903657, 2130903658, 2130903662, 2130903681, 2130903710, 2130903837, 2130903993, 2130904050,
            2130904060, 2130904061, 2130904199, 2130904203, 2130904338, 2130904352};

    /**
     * One entry, so position 0 is the only usable position. Its value, 16842931, is also position
     * 0 of RESOURCE_IDS_44, RESOURCE_IDS_69 and RESOURCE_IDS_102. Those are separate arrays, so ==
     * between any of them and this one is false.
     */
    public static final int[] RESOURCE_IDS_2 = new int[]{16842931};

    /**
     * One entry. Its value, 16843071, opens RESOURCE_IDS_27 and also appears in RESOURCE_IDS_39,
     * RESOURCE_IDS_40, RESOURCE_IDS_42, RESOURCE_IDS_133 and RESOURCE_IDS_136, at different
     * positions. In RESOURCE_IDS_136, for example, it sits at position 4.
     */
    public static final int[] RESOURCE_IDS_3 = new int[]{16843071};

    /**
     * Length zero. A loop over it runs no iterations, and any indexed read, even at position 0,
     * throws ArrayIndexOutOfBoundsException. RESOURCE_IDS_14 is built the same way but is a
     * separate object, so comparing the two with == gives false.
     */
    public static final int[] RESOURCE_IDS_4 = new int[0];

    /**
     * Six entries. Five of them (2130903130, 2130903137, 2130903643, 2130904203, 2130904352) also
     * appear in RESOURCE_IDS_1. They sit at positions 0, 1, 3, 4 and 5 here but at 0, 1, 13, 26
     * and 28 there, so a position meant for one of these arrays cannot be reused for the other.
     */
    public static final int[] RESOURCE_IDS_5 = new int[]{2130903130, 2130903137, 2130903308, 2130903643, 2130904203,
            2130904352};

    /**
     * Two entries, so only positions 0 and 1 are usable.
     */
    public static final int[] RESOURCE_IDS_6 = new int[]{2130903548, 2130903687};

    /**
     * Eight entries in ascending order. The first, 16842994, is far smaller than the seven after
     * it, which lie between 2130903216 and 2130904143. The same 16842994 sits at position 1 of
     * both RESOURCE_IDS_129 and RESOURCE_IDS_143.
     */
    public static final int[] RESOURCE_IDS_7 = new int[]{16842994, 2130903216, 2130903219, 2130903826, 2130903827,
            2130903988, 2130904135, 2130904143};

    /**
     * Six entries, equal in value and order to RESOURCE_IDS_124. Arrays.equals on the two returns
     * true while == returns false, because each declaration allocates its own array.
     */
    public static final int[] RESOURCE_IDS_8 = new int[]{16843036, 16843156, 16843157, 16843158, 16843532, 16843533};

    /**
     * Two entries. The second value, 16843161, is also position 0 of RESOURCE_IDS_10 and the only
     * entry of RESOURCE_IDS_125, so one value sits at position 1 here and at position 0 in those
     * two.
     */
    public static final int[] RESOURCE_IDS_9 = new int[]{16842960, 16843161};

    /**
     * Four entries. Positions 1 to 3 hold the consecutive values 16843849, 16843850 and 16843851,
     * so position 3 is position 1 plus two.
     */
    public static final int[] RESOURCE_IDS_10 = new int[]{16843161, 16843849, 16843850, 16843851};

    /**
     * Nine entries: three values below 16844100, then six from 2130903518 to 2130904187. The value
     * at position 3, 2130903518, is the whole of RESOURCE_IDS_47.
     */
    public static final int[] RESOURCE_IDS_11 = new int[]{16842964, 16843919, 16844096, 2130903518, 2130903549,
            2130903815, 2130903816, 2130903817, 2130904187};

    /**
     * Four entries in two consecutive pairs, 2130904178–2130904179 and 2130904183–2130904184.
     * Position 2 is therefore four above position 1 rather than one.
     */
    public static final int[] RESOURCE_IDS_12 = new int[]{2130904178, 2130904179, 2130904183, 2130904184};

    /**
     * Three consecutive values: position i holds 2130903810 + i, so position 2 holds 2130903812.
     */
    public static final int[] RESOURCE_IDS_13 = new int[]{2130903810, 2130903811, 2130903812};

    /**
     * Another zero-length array. Any indexed read throws, and a loop over it does nothing.
     */
    public static final int[] RESOURCE_IDS_14 = new int[0];

    /**
     * Four entries: one small value followed by three large ones. Positions 2 and 3, 2130904335
     * and 2130904336, are consecutive.
     */
    public static final int[] RESOURCE_IDS_15 = new int[]{16843033, 2130904166, 2130904335, 2130904336};

    /**
     * Four entries. After the leading 16843074, positions 1 to 3 run consecutively from 2130904329
     * to 2130904331.
     */
    public static final int[] RESOURCE_IDS_16 = new int[]{16843074, 2130904329, 2130904330, 2130904331};

    /**
     * Seven entries in ascending order, all below 16844000. Its position 0 value, 16842804, is
     * also position 0 of RESOURCE_IDS_18, RESOURCE_IDS_30, RESOURCE_IDS_87, RESOURCE_IDS_114,
     * RESOURCE_IDS_115, RESOURCE_IDS_134 and RESOURCE_IDS_136.
     */
    public static final int[] RESOURCE_IDS_17 = new int[]{16842804, 16843117, 16843118, 16843119, 16843120, 16843666,
            16843667};

    /**
     * 22 entries, positions 0 to 21. After the leading 16842804, positions 1 to 5 run
     * consecutively from 2130903123 to 2130903127. The last four entries include 2130903619,
     * 2130903628, 2130904247 and 2130904302, which also end RESOURCE_IDS_131.
     */
    public static final int[] RESOURCE_IDS_18 = new int[]{16842804, 2130903123, 2130903124, 2130903125, 2130903126,
            2130903127, 2130903498, 2130903499, 2130903500, 2130903501, 2130903503, 2130903504, 2130903505, 2130903506,
            2130903522, 2130903583, 2130903619, 2130903628, 2130903738, 2130903819, 2130904247, 2130904302};

    /**
     * 127 entries in ascending order, more than any other array in the class, so positions 0 to
     * 126 are usable. For positions 2 to 14 the value is 2130903041 plus the position; position
     * 14, for example, holds 2130903055. Position 15 then jumps to 2130903057.
     */
    public static final int[] RESOURCE_IDS_19 = new int[]{16842839, 16842926, 2130903043, 2130903044, 2130903045,
            2130903046, 2130903047, 2130903048, 2130903049, 2130903050, 2130903051, 2130903052, 2130903053, 2130903054,
            2130903055, 2130903057, 2130903058, 2130903059, 2130903060, 2130903061, 2130903062, 2130903063, 2130903064,
            2130903065, 2130903066, 2130903067, 2130903068, 2130903069, 2130903070, 2130903071, 2130903072, 2130903073,
            2130903074, 2130903075, 2130903081, 2130903085, 2130903086, 2130903087, 2130903088, 2130903121, 2130903184,
            2130903208, 2130903209, 2130903210, 2130903211, 2130903212, 2130903221, 2130903222, 2130903249, 2130903260,
            2130903321, 2130903323, 2130903324, 2130903326, 2130903327, 2130903328, 2130903330, 2130903355, 2130903357,
            2130903380, 2130903426, 2130903478, 2130903479, 2130903480, 2130903484, 2130903489, 2130903511, 2130903512,
            2130903515, 2130903516, 2130903517, 2130903657, 2130903675, 2130903822, 2130903823, 2130903824, 2130903825,
            2130903828, 2130903829, 2130903830, 2130903831, 2130903832, 2130903833, 2130903834, 2130903835, 2130903836,
            2130904021, 2130904022, 2130904023, 2130904049, 2130904051, 2130904068, 2130904070, 2130904071, 2130904072,
            2130904101, 2130904104, 2130904105, 2130904106, 2130904154, 2130904155, 2130904210, 2130904270, 2130904272,
            2130904273, 2130904274, 2130904276, 2130904277, 2130904278, 2130904279, 2130904290, 2130904291, 2130904355,
            2130904356, 2130904358, 2130904359, 2130904398, 2130904412, 2130904413, 2130904414, 2130904415, 2130904416,
            2130904417, 2130904418, 2130904419, 2130904420, 2130904421};

    /**
     * 27 entries, positions 0 to 26. For positions 7 to 17 the value is 2130903140 plus the
     * position; position 10, for example, holds 2130903150. Position 18 then jumps to 2130903659,
     * and the last two entries are 2130904396 and 2130904397.
     */
    public static final int[] RESOURCE_IDS_20 = new int[]{2130903119, 2130903131, 2130903141, 2130903142, 2130903143,
            2130903144, 2130903145, 2130903147, 2130903148, 2130903149, 2130903150, 2130903151, 2130903152, 2130903153,
            2130903154, 2130903155, 2130903156, 2130903157, 2130903659, 2130903660, 2130903737, 2130903918, 2130903922,
            2130904000, 2130904002, 2130904396, 2130904397};

    /**
     * Nine entries. Only position 0 is below 16844000, and positions 4 and 5 hold 2130904126 and
     * 2130904128.
     */
    public static final int[] RESOURCE_IDS_21 = new int[]{16843065, 2130903648, 2130903682, 2130903932, 2130904126,
            2130904128, 2130904367, 2130904370, 2130904375};

    /**
     * 17 entries. Positions 3 to 9 run consecutively from 2130903567 to 2130903573, and the last
     * four are 2130904013, 2130904015, 2130904016 and 2130904082.
     */
    public static final int[] RESOURCE_IDS_22 = new int[]{2130903083, 2130903139, 2130903518, 2130903567, 2130903568,
            2130903569, 2130903570, 2130903571, 2130903572, 2130903573, 2130903652, 2130903927, 2130903992, 2130904013,
            2130904015, 2130904016, 2130904082};

    public static final int[] RESOURCE_IDS_23 = new int[]{16843072, 2130903401, 2130903704, 2130904113, 2130904121};

    /**
     * 24 entries. The first five match RESOURCE_IDS_118 position for position (16843039, 16843040,
     * 16843840, 2130903139, 2130903170). The two arrays diverge at position 5, which holds
     * 2130903171 here and 2130903428 there.
     */
    public static final int[] RESOURCE_IDS_24 = new int[]{16843039, 16843040, 16843840, 2130903139, 2130903170,
            2130903171, 2130903172, 2130903173, 2130903174, 2130903176, 2130903177, 2130903178, 2130903179, 2130903635,
            2130903864, 2130903865, 2130903866, 2130904013, 2130904015, 2130904016, 2130904020, 2130904113, 2130904121,
            2130904125};

    /**
     * One entry, so only position 0 is usable.
     */
    public static final int[] RESOURCE_IDS_25 = new int[]{2130903089};

    public static final int[] RESOURCE_IDS_26 = new int[]{2130904067, 2130904124};

    /**
     * 13 entries. Positions 8 to 12 hold 2130903417, 2130903418, 2130903420, 2130903421 and
     * 2130903423. RESOURCE_IDS_117 holds the full run 2130903417 to 2130903423 at positions 0 to
     * 6, so it also includes 2130903419 and 2130903422 and places the shared values at different
     * positions.
     */
    public static final int[] RESOURCE_IDS_27 = new int[]{16843071, 16843072, 2130903225, 2130903226, 2130903227,
            2130903229, 2130903230, 2130903231, 2130903417, 2130903418, 2130903420, 2130903421, 2130903423};

    /**
     * Eleven consecutive values: position i holds 2130903233 + i, so position 10, the last, holds
     * 2130903243.
     */
    public static final int[] RESOURCE_IDS_28 = new int[]{2130903233, 2130903234, 2130903235, 2130903236, 2130903237,
            2130903238, 2130903239, 2130903240, 2130903241, 2130903242, 2130903243};

    /**
     * Four entries. The last three, 2130903246 to 2130903248, are consecutive.
     */
    public static final int[] RESOURCE_IDS_29 = new int[]{16843016, 2130903246, 2130903247, 2130903248};

    /**
     * 42 entries in ascending order, positions 0 to 41. Seven values below 16844000 come first,
     * then 35 larger ones ending with 2130904307.
     */
    public static final int[] RESOURCE_IDS_30 = new int[]{16842804, 16842901, 16842904, 16842923, 16843039, 16843087,
            16843237, 2130903252, 2130903253, 2130903257, 2130903258, 2130903261, 2130903262, 2130903263, 2130903265,
            2130903266, 2130903267, 2130903268, 2130903269, 2130903270, 2130903271, 2130903276, 2130903277, 2130903278,
            2130903280, 2130903301, 2130903302, 2130903303, 2130903304, 2130903305, 2130903306, 2130903307, 2130903535,
            2130903649, 2130903663, 2130903667, 2130904085, 2130904113, 2130904121, 2130904130, 2130904292,
            2130904307};

    /**
     * Seven entries. Its position 4 and 6 values, 2130904110 and 2130904145, are also the last two
     * entries of RESOURCE_IDS_76.
     */
    public static final int[] RESOURCE_IDS_31 = new int[]{2130903251, 2130903272, 2130903273, 2130903274, 2130904110,
            2130904144, 2130904145};

    public static final int[] RESOURCE_IDS_32 = new int[]{2130903683, 2130903685, 2130903686};

    public static final int[] RESOURCE_IDS_33 = new int[]{2130903297, 2130903300};

    /**
     * Three entries. Position 1, 2130903896, is the only entry of RESOURCE_IDS_108.
     */
    public static final int[] RESOURCE_IDS_34 = new int[]{2130903298, 2130903896, 2130904111};

    /**
     * 24 entries. For positions 4 to 11 the value is 2130903547 plus the position, for example
     * 2130903552 at position 5. Position 12 then jumps to 2130903566.
     */
    public static final int[] RESOURCE_IDS_35 = new int[]{2130903312, 2130903313, 2130903314, 2130903424, 2130903551,
            2130903552, 2130903553, 2130903554, 2130903555, 2130903556, 2130903557, 2130903558, 2130903566, 2130903630,
            2130903921, 2130904095, 2130904097, 2130904188, 2130904338, 2130904340, 2130904341, 2130904348, 2130904351,
            2130904354};

    public static final int[] RESOURCE_IDS_36 = new int[]{2130903748, 2130903749};

    /**
     * Five entries. Position 0, 16843173, is also position 0 of RESOURCE_IDS_59 and position 2 of
     * RESOURCE_IDS_99.
     */
    public static final int[] RESOURCE_IDS_37 = new int[]{16843173, 16843551, 16844359, 2130903090, 2130903733};

    /**
     * Four entries. Three of them (16843015, 2130903213, 2130903223) also occur in
     * RESOURCE_IDS_80, which has eleven entries.
     */
    public static final int[] RESOURCE_IDS_38 = new int[]{16843015, 2130903213, 2130903223, 2130903224};

    /**
     * 124 entries in ascending order, positions 0 to 123. It matches RESOURCE_IDS_42 for positions
     * 0 to 12, but position 13 holds 16843551 here and 16843189 there, so the two arrays do not
     * share positions beyond that point.
     */
    public static final int[] RESOURCE_IDS_39 = new int[]{16842948, 16842960, 16842972, 16842996, 16842997, 16842999,
            16843000, 16843001, 16843002, 16843039, 16843040, 16843071, 16843072, 16843551, 16843552, 16843553,
            16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770,
            16843840, 2130903094, 2130903097, 2130903165, 2130903166, 2130903167, 2130903245, 2130903406, 2130903407,
            2130903497, 2130903599, 2130903600, 2130903601, 2130903602, 2130903603, 2130903604, 2130903605, 2130903606,
            2130903607, 2130903608, 2130903609, 2130903610, 2130903611, 2130903613, 2130903614, 2130903615, 2130903616,
            2130903617, 2130903638, 2130903750, 2130903751, 2130903752, 2130903753, 2130903754, 2130903755, 2130903756,
            2130903757, 2130903758, 2130903759, 2130903760, 2130903761, 2130903762, 2130903763, 2130903764, 2130903765,
            2130903766, 2130903767, 2130903768, 2130903769, 2130903770, 2130903771, 2130903772, 2130903773, 2130903774,
            2130903775, 2130903776, 2130903777, 2130903778, 2130903779, 2130903780, 2130903781, 2130903782, 2130903783,
            2130903784, 2130903785, 2130903786, 2130903787, 2130903788, 2130903789, 2130903790, 2130903791, 2130903792,
            2130903793, 2130903794, 2130903795, 2130903797, 2130903798, 2130903799, 2130903800, 2130903801, 2130903802,
            2130903803, 2130903804, 2130903805, 2130903808, 2130903813, 2130903982, 2130903983, 2130904029, 2130904036,
            2130904042, 2130904062, 2130904063, 2130904064, 2130904378, 2130904380, 2130904382, 2130904403};

    /**
     * 115 entries, positions 0 to 114. It starts with 16842948, as RESOURCE_IDS_39,
     * RESOURCE_IDS_42 and RESOURCE_IDS_67 do, but its position 1 holds 16842965 instead of
     * 16842960, so its positions differ from theirs almost at once.
     */
    public static final int[] RESOURCE_IDS_40 = new int[]{16842948, 16842965, 16842966, 16842967, 16842968, 16842969,
            16842972, 16842996, 16842997, 16842998, 16842999, 16843000, 16843001, 16843002, 16843039, 16843040,
            16843071, 16843072, 16843699, 16843700, 16843701, 16843702, 16843840, 16844091, 16844092, 2130903165,
            2130903166, 2130903167, 2130903245, 2130903289, 2130903290, 2130903291, 2130903292, 2130903293, 2130903403,
            2130903406, 2130903407, 2130903599, 2130903600, 2130903601, 2130903602, 2130903603, 2130903604, 2130903605,
            2130903606, 2130903607, 2130903608, 2130903609, 2130903610, 2130903611, 2130903613, 2130903614, 2130903615,
            2130903616, 2130903617, 2130903638, 2130903742, 2130903750, 2130903751, 2130903752, 2130903753, 2130903754,
            2130903755, 2130903756, 2130903757, 2130903758, 2130903759, 2130903760, 2130903761, 2130903762, 2130903763,
            2130903764, 2130903765, 2130903766, 2130903767, 2130903768, 2130903769, 2130903770, 2130903771, 2130903772,
            2130903773, 2130903774, 2130903775, 2130903776, 2130903777, 2130903778, 2130903779, 2130903780, 2130903781,
            2130903782, 2130903783, 2130903784, 2130903785, 2130903786, 2130903787, 2130903788, 2130903789, 2130903790,
            2130903791, 2130903792, 2130903793, 2130903794, 2130903795, 2130903797, 2130903798, 2130903799, 2130903800,
            2130903801, 2130903802, 2130903803, 2130903804, 2130903805, 2130903808, 2130903809, 2130903813};

    /**
     * Two entries, so positions 0 and 1 are the only usable ones.
     */
    public static final int[] RESOURCE_IDS_41 = new int[]{2130903409, 2130904041};

    /**
     * 122 entries, positions 0 to 121. It shares its first 13 entries with RESOURCE_IDS_39 and
     * then adds 16843189 and 16843190 at positions 13 and 14, shifting the later values.
     */
    public static final int[] RESOURCE_IDS_42 = new int[]{16842948, 16842960, 16842972, 16842996, 16842997, 16842999,
            16843000, 16843001, 16843002, 16843039, 16843040, 16843071, 16843072, 16843189, 16843190, 16843551,
            16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843701,
            16843702, 16843770, 16843840, 2130903094, 2130903097, 2130903165, 2130903166, 2130903167, 2130903245,
            2130903402, 2130903406, 2130903407, 2130903476, 2130903497, 2130903599, 2130903600, 2130903601, 2130903602,
            2130903603, 2130903604, 2130903605, 2130903606, 2130903607, 2130903608, 2130903609, 2130903610, 2130903611,
            2130903613, 2130903614, 2130903615, 2130903616, 2130903617, 2130903638, 2130903750, 2130903751, 2130903752,
            2130903753, 2130903754, 2130903755, 2130903756, 2130903757, 2130903758, 2130903759, 2130903760, 2130903761,
            2130903762, 2130903763, 2130903764, 2130903765, 2130903766, 2130903767, 2130903769, 2130903770, 2130903771,
            2130903772, 2130903773, 2130903774, 2130903775, 2130903776, 2130903777, 2130903778, 2130903779, 2130903780,
            2130903781, 2130903782, 2130903783, 2130903784, 2130903785, 2130903786, 2130903787, 2130903788, 2130903789,
            2130903790, 2130903792, 2130903793, 2130903794, 2130903795, 2130903797, 2130903798, 2130903799, 2130903800,
            2130903801, 2130903802, 2130903803, 2130903804, 2130903805, 2130903808, 2130903813, 2130903982, 2130903983,
            2130904029, 2130904036, 2130904042, 2130904064, 2130904380, 2130904382};

    public static final int[] RESOURCE_IDS_43 = new int[]{2130903732, 2130904186};

    /**
     * Seven entries. Position 0 holds 16842931, the same value as the whole of RESOURCE_IDS_2.
     */
    public static final int[] RESOURCE_IDS_44 = new int[]{16842931, 2130903745, 2130903746, 2130903747, 2130903796,
            2130903806, 2130903807};

    /**
     * Eleven entries. Positions 1 to 6 run consecutively from 2130903452 to 2130903457. Position 7
     * then holds 2130903459.
     */
    public static final int[] RESOURCE_IDS_45 = new int[]{2130903118, 2130903452, 2130903453, 2130903454, 2130903455,
            2130903456, 2130903457, 2130903459, 2130903460, 2130903461, 2130903929};

    public static final int[] RESOURCE_IDS_46 = new int[]{2130903116, 2130903117, 2130903161, 2130903320, 2130903502,
            2130903634, 2130904153, 2130904313};

    /**
     * One entry, 2130903518. The same value also appears inside larger arrays such as
     * RESOURCE_IDS_1, RESOURCE_IDS_11, RESOURCE_IDS_22, RESOURCE_IDS_48, RESOURCE_IDS_50,
     * RESOURCE_IDS_75, RESOURCE_IDS_100, RESOURCE_IDS_102, RESOURCE_IDS_114 and RESOURCE_IDS_121.
     */
    public static final int[] RESOURCE_IDS_47 = new int[]{2130903518};

    public static final int[] RESOURCE_IDS_48 = new int[]{2130903311, 2130903518, 2130903559, 2130903560, 2130903649,
            2130904130, 2130904136};

    /**
     * Two consecutive entries, 2130903168 and 2130903169. RESOURCE_IDS_51 holds only the first of
     * them.
     */
    public static final int[] RESOURCE_IDS_49 = new int[]{2130903168, 2130903169};

    /**
     * 17 entries, positions 0 to 16. Position 0 holds 16842766, which is also position 0 of
     * RESOURCE_IDS_76, RESOURCE_IDS_90 and RESOURCE_IDS_119.
     */
    public static final int[] RESOURCE_IDS_50 = new int[]{16842766, 2130903139, 2130903140, 2130903183, 2130903518,
            2130903535, 2130903574, 2130903575, 2130903649, 2130903661, 2130903920, 2130904056, 2130904085, 2130904113,
            2130904121, 2130904130, 2130904392};

    /**
     * One entry, equal to position 0 of RESOURCE_IDS_49 but a separate array object.
     */
    public static final int[] RESOURCE_IDS_51 = new int[]{2130903168};

    public static final int[] RESOURCE_IDS_52 = new int[]{2130903721, 2130903820};

    /**
     * Seven consecutive values: position i holds 2130903620 + i, ending with 2130903626 at
     * position 6.
     */
    public static final int[] RESOURCE_IDS_53 = new int[]{2130903620, 2130903621, 2130903622, 2130903623, 2130903624,
            2130903625, 2130903626};

    public static final int[] RESOURCE_IDS_54 = new int[]{16844082, 16844083, 16844095, 16844143, 16844144, 2130903618,
            2130903627, 2130903628, 2130903629, 2130904387};

    public static final int[] RESOURCE_IDS_55 = new int[]{16843017, 16843264, 2130903632};

    /**
     * Three entries. RESOURCE_IDS_57 drops the middle one, so position 1 holds 16842960 here but
     * 16842961 there.
     */
    public static final int[] RESOURCE_IDS_56 = new int[]{16842755, 16842960, 16842961};

    public static final int[] RESOURCE_IDS_57 = new int[]{16842755, 16842961};

    public static final int[] RESOURCE_IDS_58 = new int[]{16843165, 16843166, 16843169, 16843170, 16843171, 16843172,
            16843265, 16843275, 16844048, 16844049, 16844050, 16844051};

    /**
     * Two entries. Position 0 is 16843173, shared with RESOURCE_IDS_37.
     */
    public static final int[] RESOURCE_IDS_59 = new int[]{16843173, 16844052};

    public static final int[] RESOURCE_IDS_60 = new int[]{2130903092, 2130903180, 2130903202, 2130903425, 2130903447,
            2130903676, 2130903677, 2130903678, 2130903679, 2130904011, 2130904087, 2130904088, 2130904092,
            2130904405};

    /**
     * Eight entries. Seven of them also appear in RESOURCE_IDS_24, but 2130904018 at position 6
     * does not, so the two arrays' positions do not line up.
     */
    public static final int[] RESOURCE_IDS_61 = new int[]{2130903864, 2130903865, 2130903866, 2130904013, 2130904015,
            2130904016, 2130904018, 2130904020};

    /**
     * 19 entries, positions 0 to 18. Every entry of RESOURCE_IDS_137 is also in this array, but
     * that array starts at 16843552 and so sits one or more positions earlier for each shared
     * value.
     */
    public static final int[] RESOURCE_IDS_62 = new int[]{16843551, 16843552, 16843553, 16843554, 16843555, 16843556,
            16843557, 16843558, 16843559, 16843560, 16843770, 16843840, 2130903451, 2130903633, 2130903982, 2130903984,
            2130904378, 2130904380, 2130904382};

    /**
     * 21 entries. Positions 0 to 15 match RESOURCE_IDS_65, but position 16 holds 2130904407 here
     * and 2130904406 there, and the remaining four also differ by one.
     */
    public static final int[] RESOURCE_IDS_63 = new int[]{16843551, 16843554, 16843555, 16843556, 16843557, 16843558,
            16843559, 16843560, 16843770, 16843840, 2130903451, 2130903633, 2130903982, 2130903984, 2130904380,
            2130904382, 2130904407, 2130904408, 2130904409, 2130904410, 2130904411};

    /**
     * Twelve entries. Positions 6 to 9 run consecutively from 2130904031 to 2130904034.
     */
    public static final int[] RESOURCE_IDS_64 = new int[]{2130903451, 2130903497, 2130903633, 2130903730, 2130903984,
            2130904029, 2130904031, 2130904032, 2130904033, 2130904034, 2130904146, 2130904380};

    /**
     * 21 entries. Its last five values, 2130904406 to 2130904410, are consecutive, so position 20
     * holds 2130904410.
     */
    public static final int[] RESOURCE_IDS_65 = new int[]{16843551, 16843554, 16843555, 16843556, 16843557, 16843558,
            16843559, 16843560, 16843770, 16843840, 2130903451, 2130903633, 2130903982, 2130903984, 2130904380,
            2130904382, 2130904406, 2130904407, 2130904408, 2130904409, 2130904410};

    public static final int[] RESOURCE_IDS_66 = new int[]{2130903633, 2130903984, 2130903985, 2130903986, 2130904003,
            2130904005, 2130904006, 2130904384, 2130904385, 2130904386, 2130904400, 2130904401, 2130904402};

    /**
     * 76 entries, positions 0 to 75. It begins with 16842948 and, from position 16 to position 50,
     * holds a long run starting at 2130903750 in which 2130903784 is absent.
     */
    public static final int[] RESOURCE_IDS_67 = new int[]{16842948, 16842996, 16842997, 16842999, 16843000, 16843001,
            16843002, 16843701, 16843702, 2130903165, 2130903166, 2130903167, 2130903245, 2130903406, 2130903407,
            2130903638, 2130903750, 2130903751, 2130903752, 2130903753, 2130903754, 2130903755, 2130903756, 2130903757,
            2130903758, 2130903759, 2130903760, 2130903761, 2130903762, 2130903763, 2130903764, 2130903765, 2130903766,
            2130903767, 2130903768, 2130903769, 2130903770, 2130903771, 2130903772, 2130903773, 2130903774, 2130903775,
            2130903776, 2130903777, 2130903778, 2130903779, 2130903780, 2130903781, 2130903782, 2130903783, 2130903785,
            2130903786, 2130903787, 2130903788, 2130903789, 2130903790, 2130903791, 2130903792, 2130903793, 2130903794,
            2130903795, 2130903797, 2130903798, 2130903799, 2130903800, 2130903801, 2130903802, 2130903803, 2130903804,
            2130903805, 2130903808, 2130903813, 2130903919, 2130903924, 2130903931, 2130903935};

    /**
     * Nine entries. Position 1, 16842948, is the value that opens RESOURCE_IDS_39, RESOURCE_IDS_40
     * and RESOURCE_IDS_142.
     */
    public static final int[] RESOURCE_IDS_68 = new int[]{16842927, 16842948, 16843046, 16843047, 16843048, 2130903482,
            2130903487, 2130903925, 2130904129};

    public static final int[] RESOURCE_IDS_69 = new int[]{16842931, 16842996, 16842997, 16843137};

    public static final int[] RESOURCE_IDS_70 = new int[]{2130903680, 2130903684};

    public static final int[] RESOURCE_IDS_71 = new int[]{16843436, 16843437};

    /**
     * Five entries. Positions 0 to 3 run consecutively from 2130903132 to 2130903135, then
     * position 4 jumps to 2130903139.
     */
    public static final int[] RESOURCE_IDS_72 = new int[]{2130903132, 2130903133, 2130903134, 2130903135, 2130903139};

    /**
     * Six consecutive values: position i holds 2130903868 + i, ending with 2130903873 at position
     * 5.
     */
    public static final int[] RESOURCE_IDS_73 = new int[]{2130903868, 2130903869, 2130903870, 2130903871, 2130903872,
            2130903873};

    public static final int[] RESOURCE_IDS_74 = new int[]{16843296, 16843916, 2130903510, 2130904139, 2130904140,
            2130904141, 2130904142};

    /**
     * 22 entries. Positions 1 to 4 hold 16843191 to 16843194, the same four values that open
     * RESOURCE_IDS_78 at positions 0 to 3.
     */
    public static final int[] RESOURCE_IDS_75 = new int[]{16842964, 16843191, 16843192, 16843193, 16843194, 16843237,
            2130903139, 2130903140, 2130903434, 2130903518, 2130903662, 2130903664, 2130903665, 2130903666, 2130903668,
            2130903669, 2130904085, 2130904113, 2130904121, 2130904191, 2130904192, 2130904353};

    public static final int[] RESOURCE_IDS_76 = new int[]{16842766, 2130903250, 2130904110, 2130904145};

    public static final int[] RESOURCE_IDS_77 = new int[]{16843277, 2130903139, 2130903464, 2130903465, 2130903466,
            2130903467, 2130903998, 2130904069, 2130904422, 2130904423, 2130904424};

    /**
     * Ten entries. Its first four, 16843191 to 16843194, sit one position earlier than in
     * RESOURCE_IDS_75.
     */
    public static final int[] RESOURCE_IDS_78 = new int[]{16843191, 16843192, 16843193, 16843194, 2130903702,
            2130903714, 2130903715, 2130903722, 2130903723, 2130903728};

    public static final int[] RESOURCE_IDS_79 = new int[]{16843237, 2130903228, 2130903252, 2130903254, 2130903255,
            2130903256, 2130903257, 2130904085, 2130904113, 2130904121, 2130904180, 2130904191, 2130904192};

    /**
     * Eleven entries. Both entries of RESOURCE_IDS_83 (2130903223 and 2130904394) appear here, at
     * positions 5 and 10.
     */
    public static final int[] RESOURCE_IDS_80 = new int[]{16843015, 2130903213, 2130903215, 2130903217, 2130903218,
            2130903223, 2130903244, 2130903259, 2130903537, 2130903544, 2130904394};

    public static final int[] RESOURCE_IDS_81 = new int[]{2130904181, 2130904182};

    public static final int[] RESOURCE_IDS_82 = new int[]{2130903483, 2130903485, 2130903486, 2130903488, 2130903739};

    public static final int[] RESOURCE_IDS_83 = new int[]{2130903223, 2130904394};

    /**
     * Two entries, 2130904113 and 2130904121. The same pair occurs inside many larger arrays,
     * including RESOURCE_IDS_24, RESOURCE_IDS_30, RESOURCE_IDS_50, RESOURCE_IDS_117 and
     * RESOURCE_IDS_133.
     */
    public static final int[] RESOURCE_IDS_84 = new int[]{2130904113, 2130904121};

    /**
     * Seven entries in two consecutive runs: 2130904316 to 2130904319 at positions 0 to 3, and
     * 2130904371 to 2130904373 at positions 4 to 6.
     */
    public static final int[] RESOURCE_IDS_85 = new int[]{2130904316, 2130904317, 2130904318, 2130904319, 2130904371,
            2130904372, 2130904373};

    /**
     * Three entries. It differs from RESOURCE_IDS_87 only at position 0, which holds 16843958 here
     * and 16842804 there; positions 1 and 2 match.
     */
    public static final int[] RESOURCE_IDS_86 = new int[]{16843958, 16844159, 2130903819};

    public static final int[] RESOURCE_IDS_87 = new int[]{16842804, 16844159, 2130903819};

    public static final int[] RESOURCE_IDS_88 = new int[]{2130903139, 2130903299, 2130903731};

    public static final int[] RESOURCE_IDS_89 = new int[]{2130903838, 2130903840, 2130903992, 2130904200, 2130904339};

    public static final int[] RESOURCE_IDS_90 = new int[]{16842766, 16842960, 16843156, 16843230, 16843231, 16843232};

    /**
     * 23 entries, positions 0 to 22. Thirteen values below 16844000 come first, then ten larger
     * ones from 2130903056 to 2130904361.
     */
    public static final int[] RESOURCE_IDS_91 = new int[]{16842754, 16842766, 16842960, 16843014, 16843156, 16843230,
            16843231, 16843233, 16843234, 16843235, 16843236, 16843237, 16843375, 2130903056, 2130903076, 2130903078,
            2130903091, 2130903410, 2130903668, 2130903669, 2130904001, 2130904127, 2130904361};

    /**
     * Nine entries. Positions 1 to 6 run consecutively from 16843052 to 16843057.
     */
    public static final int[] RESOURCE_IDS_92 = new int[]{16842926, 16843052, 16843053, 16843054, 16843055, 16843056,
            16843057, 2130904055, 2130904193};

    /**
     * Six consecutive values: position i holds 2130903936 + i.
     */
    public static final int[] RESOURCE_IDS_93 = new int[]{2130903936, 2130903937, 2130903938, 2130903939, 2130903940,
            2130903941};

    public static final int[] RESOURCE_IDS_94 = new int[]{2130903094, 2130903097, 2130903497, 2130903981, 2130903983,
            2130904029, 2130904062, 2130904063, 2130904064, 2130904380};

    public static final int[] RESOURCE_IDS_95 = new int[]{2130904004, 2130904007};

    public static final int[] RESOURCE_IDS_96 = new int[]{2130903100, 2130903448, 2130903742, 2130903942, 2130903982,
            2130904131};

    public static final int[] RESOURCE_IDS_97 = new int[]{2130903468, 2130903743};

    /**
     * Three consecutive values, 2130904243 to 2130904245, at positions 0 to 2.
     */
    public static final int[] RESOURCE_IDS_98 = new int[]{2130904243, 2130904244, 2130904245};

    public static final int[] RESOURCE_IDS_99 = new int[]{16843093, 16843097, 16843173, 2130903863, 2130904113};

    public static final int[] RESOURCE_IDS_100 = new int[]{2130903079, 2130903139, 2130903518, 2130903700, 2130903701,
            2130903706, 2130903707, 2130903711, 2130903712, 2130903713, 2130903725, 2130903726, 2130903727, 2130903728,
            2130903736, 2130903926};

    public static final int[] RESOURCE_IDS_101 = new int[]{2130903642, 2130903709, 2130903928, 2130904013, 2130904018,
            2130904020, 2130904113, 2130904121};

    /**
     * 36 entries, positions 0 to 35. Four values below 16844000 lead, and 2130904113 and
     * 2130904121 appear at positions 29 and 30.
     */
    public static final int[] RESOURCE_IDS_102 = new int[]{16842931, 16842964, 16842973, 16843039, 2130903186,
            2130903485, 2130903486, 2130903508, 2130903518, 2130903642, 2130903701, 2130903703, 2130903705, 2130903706,
            2130903707, 2130903708, 2130903713, 2130903714, 2130903715, 2130903716, 2130903717, 2130903718, 2130903719,
            2130903720, 2130903724, 2130903726, 2130903728, 2130903729, 2130903926, 2130904113, 2130904121, 2130904194,
            2130904195, 2130904196, 2130904197, 2130904362};

    public static final int[] RESOURCE_IDS_103 = new int[]{2130903296, 2130904241};

    public static final int[] RESOURCE_IDS_104 = new int[]{2130903120, 2130903494, 2130903495, 2130903496, 2130903818,
            2130903915, 2130903923, 2130903987, 2130903996, 2130904009, 2130904086, 2130904161, 2130904162, 2130904163,
            2130904164, 2130904165, 2130904363, 2130904364, 2130904365};

    public static final int[] RESOURCE_IDS_105 = new int[]{16843126, 16843465, 2130904010};

    public static final int[] RESOURCE_IDS_106 = new int[]{2130904177};

    public static final int[] RESOURCE_IDS_107 = new int[]{16842972, 16843551, 2130903784, 2130903982, 2130904403};

    /**
     * One entry, equal to position 1 of RESOURCE_IDS_34.
     */
    public static final int[] RESOURCE_IDS_108 = new int[]{2130903896};

    public static final int[] RESOURCE_IDS_109 = new int[]{2130903933, 2130904395};

    public static final int[] RESOURCE_IDS_110 = new int[]{2130904012, 2130904019};

    public static final int[] RESOURCE_IDS_111 = new int[]{16842948, 16842987, 16842993, 2130903576, 2130903577,
            2130903578, 2130903579, 2130903580, 2130903744, 2130904084, 2130904151, 2130904167};

    public static final int[] RESOURCE_IDS_112 = new int[]{2130903694};

    public static final int[] RESOURCE_IDS_113 = new int[]{2130903175};

    public static final int[] RESOURCE_IDS_114 = new int[]{16842804, 16843087, 16843088, 2130903139, 2130903469,
            2130903472, 2130903518, 2130903631, 2130903650, 2130903992, 2130904191, 2130904192, 2130904337};

    /**
     * 29 entries, positions 0 to 28. It starts with 16842804, then six more values below 16844000,
     * and ends with 2130904404.
     */
    public static final int[] RESOURCE_IDS_115 = new int[]{16842804, 16842970, 16843039, 16843087, 16843088, 16843296,
            16843364, 2130903095, 2130903096, 2130903122, 2130903129, 2130903139, 2130903301, 2130903400, 2130903471,
            2130903636, 2130903642, 2130903650, 2130903670, 2130903741, 2130904065, 2130904066, 2130904098, 2130904099,
            2130904100, 2130904198, 2130904207, 2130904393, 2130904404};

    /**
     * Ten entries. Positions 0 to 4 run consecutively from 2130903429 to 2130903433, then position
     * 5 jumps to 2130903435.
     */
    public static final int[] RESOURCE_IDS_116 = new int[]{2130903429, 2130903430, 2130903431, 2130903432, 2130903433,
            2130903435, 2130903436, 2130903437, 2130903438, 2130903439};

    /**
     * Eleven entries. Positions 0 to 6 hold 2130903417 + i, and the last four are 2130904113,
     * 2130904121, 2130904191 and 2130904192.
     */
    public static final int[] RESOURCE_IDS_117 = new int[]{2130903417, 2130903418, 2130903419, 2130903420, 2130903421,
            2130903422, 2130903423, 2130904113, 2130904121, 2130904191, 2130904192};

    public static final int[] RESOURCE_IDS_118 = new int[]{16843039, 16843040, 16843840, 2130903139, 2130903170,
            2130903428, 2130904113, 2130904121};

    public static final int[] RESOURCE_IDS_119 = new int[]{16842766, 16842788, 16843078, 16843486, 16843487,
            2130903639, 2130903640, 2130903734, 2130903735, 2130903934, 2130904314, 2130904315, 2130904320, 2130904321,
            2130904322, 2130904326, 2130904327, 2130904328, 2130904332, 2130904333, 2130904334, 2130904367, 2130904368,
            2130904369, 2130904374};

    /**
     * Three consecutive values, 2130904148 to 2130904150.
     */
    public static final int[] RESOURCE_IDS_120 = new int[]{2130904148, 2130904149, 2130904150};

    public static final int[] RESOURCE_IDS_121 = new int[]{16843039, 2130903077, 2130903098, 2130903136, 2130903139,
            2130903140, 2130903518, 2130903916, 2130904113, 2130904121};

    public static final int[] RESOURCE_IDS_122 = new int[]{16842930, 16843126, 16843131, 16843362, 2130904050};

    /**
     * Two entries. Position 1, 2130903408, is also position 0 of RESOURCE_IDS_139.
     */
    public static final int[] RESOURCE_IDS_123 = new int[]{16842960, 2130903408};

    /**
     * Six entries, the same values in the same order as RESOURCE_IDS_8, but a distinct array
     * object.
     */
    public static final int[] RESOURCE_IDS_124 = new int[]{16843036, 16843156, 16843157, 16843158, 16843532,
            16843533};

    /**
     * One entry, 16843161, the same value as position 1 of RESOURCE_IDS_9 and position 0 of
     * RESOURCE_IDS_10.
     */
    public static final int[] RESOURCE_IDS_125 = new int[]{16843161};

    public static final int[] RESOURCE_IDS_126 = new int[]{2130903473};

    public static final int[] RESOURCE_IDS_127 = new int[]{16843044, 16843045, 16843074, 2130904134, 2130904160,
            2130904208, 2130904209, 2130904211, 2130904323, 2130904324, 2130904325, 2130904366, 2130904376,
            2130904377};

    /**
     * One entry, 2130904394. It is also the last entry of both RESOURCE_IDS_80 and
     * RESOURCE_IDS_83.
     */
    public static final int[] RESOURCE_IDS_128 = new int[]{2130904394};

    public static final int[] RESOURCE_IDS_129 = new int[]{16842754, 16842994, 16843087};

    /**
     * 27 entries. For positions 0 to 21 the value is 2130904212 plus the position, for example
     * 2130904233 at position 21. Position 22 then holds 2130904235, and the last four are
     * 2130904236, 2130904238, 2130904239 and 2130904240.
     */
    public static final int[] RESOURCE_IDS_130 = new int[]{2130904212, 2130904213, 2130904214, 2130904215, 2130904216,
            2130904217, 2130904218, 2130904219, 2130904220, 2130904221, 2130904222, 2130904223, 2130904224, 2130904225,
            2130904226, 2130904227, 2130904228, 2130904229, 2130904230, 2130904231, 2130904232, 2130904233, 2130904235,
            2130904236, 2130904238, 2130904239, 2130904240};

    /**
     * 16 entries. Twelve values below 16844200 come first, then 2130903619, 2130903628, 2130904247
     * and 2130904302.
     */
    public static final int[] RESOURCE_IDS_131 = new int[]{16842901, 16842902, 16842903, 16842904, 16842906, 16842907,
            16843105, 16843106, 16843107, 16843108, 16843692, 16844165, 2130903619, 2130903628, 2130904247,
            2130904302};

    public static final int[] RESOURCE_IDS_132 = new int[]{2130904297};

    /**
     * 74 entries, positions 0 to 73, so it is one of the arrays in which every value assigned in
     * the static block is in range. Position 73, the last, holds 2130904206.
     */
    public static final int[] RESOURCE_IDS_133 = new int[]{16842766, 16842906, 16843039, 16843071, 16843088, 16843095,
            16843098, 2130903191, 2130903192, 2130903193, 2130903194, 2130903195, 2130903196, 2130903197, 2130903198,
            2130903199, 2130903200, 2130903201, 2130903441, 2130903442, 2130903443, 2130903444, 2130903445, 2130903446,
            2130903449, 2130903450, 2130903525, 2130903526, 2130903527, 2130903528, 2130903529, 2130903530, 2130903531,
            2130903532, 2130903538, 2130903539, 2130903540, 2130903541, 2130903542, 2130903543, 2130903545, 2130903546,
            2130903550, 2130903644, 2130903645, 2130903646, 2130903647, 2130903653, 2130903654, 2130903655, 2130903656,
            2130904024, 2130904025, 2130904026, 2130904027, 2130904028, 2130904038, 2130904039, 2130904040, 2130904052,
            2130904053, 2130904054, 2130904113, 2130904121, 2130904170, 2130904171, 2130904172, 2130904173, 2130904174,
            2130904175, 2130904176, 2130904204, 2130904205, 2130904206};

    public static final int[] RESOURCE_IDS_134 = new int[]{16842804, 2130903533, 2130903534};

    /**
     * 30 entries, positions 0 to 29. Positions 5 to 10 run consecutively from 2130903411 to
     * 2130903416.
     */
    public static final int[] RESOURCE_IDS_135 = new int[]{16842927, 16843072, 2130903214, 2130903309, 2130903310,
            2130903411, 2130903412, 2130903413, 2130903414, 2130903415, 2130903416, 2130903837, 2130903839, 2130903917,
            2130903926, 2130903990, 2130903991, 2130904050, 2130904199, 2130904201, 2130904202, 2130904338, 2130904342,
            2130904343, 2130904344, 2130904345, 2130904346, 2130904347, 2130904349, 2130904350};

    public static final int[] RESOURCE_IDS_136 = new int[]{16842804, 16842904, 16842965, 16842998, 16843071, 16843072,
            16843087, 2130903139};

    /**
     * Twelve entries. Every one also appears in RESOURCE_IDS_62, but that array starts with
     * 16843551, so each shared value sits at a different position there.
     */
    public static final int[] RESOURCE_IDS_137 = new int[]{16843552, 16843553, 16843554, 16843555, 16843556, 16843557,
            16843558, 16843559, 16843560, 16843770, 16843840, 2130904378};

    public static final int[] RESOURCE_IDS_138 = new int[]{16842960, 2130903128, 2130903404, 2130903405, 2130903513,
            2130903743, 2130903979, 2130904029, 2130904168, 2130904379, 2130904381};

    /**
     * Five entries. Positions 1 to 4 run consecutively from 2130904078 to 2130904081.
     */
    public static final int[] RESOURCE_IDS_139 = new int[]{2130903408, 2130904078, 2130904079, 2130904080,
            2130904081};

    public static final int[] RESOURCE_IDS_140 = new int[]{16842752, 16842970, 2130904014, 2130904017, 2130904312};

    /**
     * Three entries. Positions 1 and 2, 2130903139 and 2130903140, are consecutive.
     */
    public static final int[] RESOURCE_IDS_141 = new int[]{16842964, 2130903139, 2130903140};

    /**
     * One entry, 16842948, the value at position 0 of RESOURCE_IDS_39, RESOURCE_IDS_40,
     * RESOURCE_IDS_42 and RESOURCE_IDS_67.
     */
    public static final int[] RESOURCE_IDS_142 = new int[]{16842948};

    /**
     * Three entries, the last array in the class. Positions 1 and 2, 16842994 and 16842995, are
     * consecutive, and position 0 holds 16842960.
     */
    public static final int[] RESOURCE_IDS_143 = new int[]{16842960, 16842994, 16842995};

}
