/*
 * Holds numeric codes, most also given shape-property names, and finds where a boolean flag for a
 * code is stored. A code's group is code / 64. toCode turns a group back into the group's slot
 * code, group * 64 + 63, which is the last code in that group. getLowNibble gives the bit in the
 * stored slot value that holds the flag's state, and getInverseNibbleOffset gives the bit 16
 * higher that marks the flag as set. ObjectQuery.hasFlag (snapshot variant) reads the slot value,
 * tests the marker bit first and the state bit only after that. All fields are static and not
 * final, so every reader shares one assignable value.
 */
package unnamed;

/**
 * Code constants and helpers for mapping codes to groups and flag bit positions.
 */
public final class CodeTable {

    /**
     * Code 0 is in group 0, whose slot code is 63, and its flag bit position would be ~0 & 0xF =
     * 15.
     */
    public static short CODE_0 = 0;
    /**
     * Also in group 0; ~4 & 0xF gives bit position 11, and the value equals ROTATION below.
     */
    public static short CODE_4 = 4;

    /**
     * Codes 119 through 127 share group 1 (119 / 64 = 1) and slot code 127. Each one's state bit
     * is 127 minus the code, so 119 uses bit 8 with marker bit 24, and 127 uses bit 0 with marker
     * bit 16.
     */
    public static short CODE_119 = 119;
    public static short CODE_120 = 120;
    public static short CODE_121 = 121;
    public static short CODE_122 = 122;
    public static short CODE_123 = 123;
    public static short CODE_124 = 124;
    public static short CODE_125 = 125;
    public static short CODE_126 = 126;
    public static short CODE_127 = 127;
    /**
     * Codes 128 through 139 are in group 2 (128 / 64 = 2), the same group as 187 to 191 below, so
     * all of them resolve to slot code 191.
     */
    public static short CODE_128 = 128;
    public static short CODE_129 = 129;
    public static short CODE_130 = 130;
    public static short CODE_131 = 131;
    public static short CODE_132 = 132;
    public static short CODE_133 = 133;
    public static short CODE_134 = 134;
    public static short CODE_135 = 135;
    public static short CODE_136 = 136;
    public static short CODE_137 = 137;
    public static short CODE_138 = 138;
    public static short CODE_139 = 139;
    /**
     * 187 through 191 are among the top 16 codes of group 2, so their bits in slot 191 run from 4
     * down to 0 and their markers from 20 down to 16; 191 is the slot code itself and maps to bit
     * 0.
     */
    public static short CODE_187 = 187;
    public static short CODE_188 = 188;
    public static short CODE_189 = 189;
    public static short CODE_190 = 190;
    public static short CODE_191 = 191;
    public static short CODE_8210 = 8210;
    /**
     * 192 through 198 begin group 3, more than 15 below its slot code 255, so only the low nibble
     * of the inverted code counts: 192 gives ~192 & 0xF = 15, the same position as 240.
     */
    public static short CODE_192 = 192;
    public static short CODE_193 = 193;
    public static short CODE_194 = 194;
    public static short CODE_195 = 195;
    public static short CODE_196 = 196;
    public static short CODE_197 = 197;
    public static short CODE_198 = 198;
    /**
     * 240 through 255 are the 16 codes ending at slot code 255 and fill its value: 240 uses bit 15
     * with marker bit 31, the int's sign bit, and 255 uses bit 0 with marker 16.
     */
    public static short CODE_240 = 240;
    public static short CODE_241 = 241;
    public static short CODE_242 = 242;
    public static short CODE_243 = 243;
    public static short CODE_244 = 244;
    public static short CODE_245 = 245;
    public static short CODE_246 = 246;
    public static short CODE_247 = 247;
    public static short CODE_248 = 248;
    public static short CODE_249 = 249;
    public static short CODE_250 = 250;
    public static short CODE_251 = 251;
    public static short CODE_252 = 252;
    public static short CODE_253 = 253;
    public static short CODE_254 = 254;
    public static short CODE_255 = 255;
    /**
     * 256 to 273 open group 4, whose slot code is 319 (4 * 64 + 63).
     */
    public static short CODE_256 = 256;
    public static short CODE_257 = 257;
    public static short CODE_258 = 258;
    public static short CODE_259 = 259;
    public static short CODE_260 = 260;
    public static short CODE_261 = 261;
    public static short CODE_262 = 262;
    public static short CODE_263 = 263;
    public static short CODE_264 = 264;
    public static short CODE_265 = 265;
    public static short CODE_266 = 266;
    public static short CODE_267 = 267;
    public static short CODE_268 = 268;
    public static short CODE_269 = 269;
    public static short CODE_270 = 270;
    public static short CODE_271 = 271;
    public static short CODE_272 = 272;
    public static short CODE_273 = 273;
    public static short CODE_282 = 282;
    /**
     * 316 to 319 are the top four codes of group 4, using bits 3 to 0 of slot 319 and markers 19
     * to 16; from 320 on, group 5 starts with slot 383.
     */
    public static short CODE_316 = 316;
    public static short CODE_317 = 317;
    public static short CODE_318 = 318;
    public static short CODE_319 = 319;
    public static short CODE_320 = 320;
    public static short CODE_321 = 321;
    public static short CODE_322 = 322;
    public static short CODE_323 = 323;
    public static short CODE_324 = 324;
    public static short CODE_325 = 325;
    public static short CODE_325_ALT = 325;  // same value as CODE_325
    public static short CODE_326 = 326;
    public static short CODE_327 = 327;
    public static short CODE_328 = 328;
    public static short CODE_329 = 329;
    public static short CODE_330 = 330;
    public static short CODE_331 = 331;
    public static short CODE_332 = 332;
    public static short CODE_333 = 333;
    public static short CODE_334 = 334;
    public static short CODE_335 = 335;
    public static short CODE_336 = 336;
    public static short CODE_337 = 337;
    public static short CODE_337_ALT = 337;  // duplicate of key 337
    public static short CODE_338 = 338;
    public static short CODE_338_ALT = 338;  // duplicate of key 338
    public static short CODE_339 = 339;
    public static short CODE_340 = 340;
    public static short CODE_341 = 341;
    public static short CODE_341_ALT = 341;  // duplicate of key 341
    public static short CODE_342 = 342;
    public static short CODE_342_ALT = 342;  // duplicate of key 342
    public static short CODE_343 = 343;
    public static short CODE_343_ALT = 343;  // duplicate of key 343
    public static short CODE_344 = 344;
    public static short CODE_345 = 345;
    /**
     * 378 to 383 end group 5 and take bits 5 to 0 of slot 383; 384 starts group 6, which maps to
     * slot 447.
     */
    public static short CODE_378 = 378;
    public static short CODE_379 = 379;
    public static short CODE_380 = 380;
    public static short CODE_381 = 381;
    public static short CODE_382 = 382;
    public static short CODE_383 = 383;
    public static short CODE_384 = 384;
    public static short CODE_385 = 385;
    public static short CODE_386 = 386;
    public static short CODE_387 = 387;
    public static short CODE_388 = 388;
    public static short CODE_389 = 389;
    public static short CODE_390 = 390;
    public static short CODE_391 = 391;
    public static short CODE_392 = 392;
    public static short CODE_393 = 393;
    public static short CODE_394 = 394;
    public static short CODE_395 = 395;
    public static short CODE_396 = 396;
    public static short CODE_397 = 397;
    public static short CODE_398 = 398;
    public static short CODE_399 = 399;
    public static short CODE_400 = 400;
    public static short CODE_401 = 401;
    public static short CODE_402 = 402;
    public static short CODE_403 = 403;
    public static short CODE_404 = 404;
    public static short CODE_405 = 405;
    public static short CODE_406 = 406;
    public static short CODE_407 = 407;
    public static short CODE_408 = 408;
    public static short CODE_409 = 409;
    public static short CODE_410 = 410;
    public static short CODE_411 = 411;
    public static short CODE_412 = 412;
    /**
     * 441 to 447 are the last seven codes of group 6, using bits 6 to 0 of slot 447; 448 to 471
     * belong to group 7, slot 511.
     */
    public static short CODE_441 = 441;
    public static short CODE_442 = 442;
    public static short CODE_442_ALT = 442;  // duplicate of key 442
    public static short CODE_443 = 443;
    public static short CODE_444 = 444;
    public static short CODE_445 = 445;
    public static short CODE_446 = 446;
    public static short CODE_447 = 447;
    public static short CODE_448 = 448;
    public static short CODE_449 = 449;
    public static short CODE_450 = 450;
    public static short CODE_451 = 451;
    public static short CODE_452 = 452;
    public static short CODE_453 = 453;
    public static short CODE_454 = 454;
    public static short CODE_455 = 455;
    public static short CODE_456 = 456;
    public static short CODE_457 = 457;
    public static short CODE_458 = 458;
    public static short CODE_459 = 459;
    public static short CODE_460 = 460;
    public static short CODE_461 = 461;
    public static short CODE_462 = 462;
    public static short CODE_463 = 463;
    public static short CODE_464 = 464;
    public static short CODE_465 = 465;
    public static short CODE_466 = 466;
    public static short CODE_467 = 467;
    public static short CODE_468 = 468;
    public static short CODE_469 = 469;
    public static short CODE_470 = 470;
    public static short CODE_471 = 471;
    /**
     * 507 to 511 close group 7 with bits 4 to 0 of slot 511; 512 to 529 are in group 8, slot 575.
     */
    public static short CODE_507 = 507;
    public static short CODE_508 = 508;
    public static short CODE_509 = 509;
    public static short CODE_510 = 510;
    public static short CODE_511 = 511;
    public static short CODE_512 = 512;
    public static short CODE_513 = 513;
    public static short CODE_514 = 514;
    public static short CODE_515 = 515;
    public static short CODE_516 = 516;
    public static short CODE_517 = 517;
    public static short CODE_518 = 518;
    public static short CODE_519 = 519;
    public static short CODE_520 = 520;
    public static short CODE_521 = 521;
    public static short CODE_522 = 522;
    public static short CODE_523 = 523;
    public static short CODE_524 = 524;
    public static short CODE_525 = 525;
    public static short CODE_526 = 526;
    public static short CODE_527 = 527;
    public static short CODE_528 = 528;
    public static short CODE_529 = 529;
    /**
     * 574 and 575 end group 8: 575 is the slot code itself (bit 0) and 574 takes bit 1. 576 to 587
     * start group 9, slot 639.
     */
    public static short CODE_574 = 574;
    public static short CODE_575 = 575;
    public static short CODE_576 = 576;
    public static short CODE_577 = 577;
    public static short CODE_578 = 578;
    public static short CODE_579 = 579;
    public static short CODE_580 = 580;
    public static short CODE_581 = 581;
    public static short CODE_582 = 582;
    public static short CODE_583 = 583;
    public static short CODE_584 = 584;
    public static short CODE_585 = 585;
    public static short CODE_586 = 586;
    public static short CODE_587 = 587;
    /**
     * 639 is the slot code of group 9, and 640 onward begin group 10, slot 703.
     */
    public static short CODE_639 = 639;
    public static short CODE_640 = 640;
    public static short CODE_641 = 641;
    public static short CODE_642 = 642;
    public static short CODE_643 = 643;
    public static short CODE_644 = 644;
    public static short CODE_645 = 645;
    public static short CODE_646 = 646;
    public static short CODE_647 = 647;
    public static short CODE_648 = 648;
    /**
     * 700 to 703 end group 10 at bits 3 to 0 of slot 703; 704 to 730 are in group 11, slot 767.
     */
    public static short CODE_700 = 700;
    public static short CODE_701 = 701;
    public static short CODE_702 = 702;
    public static short CODE_703 = 703;
    public static short CODE_704 = 704;
    public static short CODE_705 = 705;
    public static short CODE_706 = 706;
    public static short CODE_707 = 707;
    public static short CODE_708 = 708;
    public static short CODE_709 = 709;
    public static short CODE_710 = 710;
    public static short CODE_711 = 711;
    public static short CODE_712 = 712;
    public static short CODE_713 = 713;
    public static short CODE_714 = 714;
    public static short CODE_715 = 715;
    public static short CODE_716 = 716;
    public static short CODE_717 = 717;
    public static short CODE_718 = 718;
    public static short CODE_719 = 719;
    public static short CODE_720 = 720;
    public static short CODE_721 = 721;
    public static short CODE_722 = 722;
    public static short CODE_723 = 723;
    public static short CODE_724 = 724;
    public static short CODE_725 = 725;
    public static short CODE_726 = 726;
    public static short CODE_727 = 727;
    public static short CODE_728 = 728;
    public static short CODE_729 = 729;
    public static short CODE_730 = 730;
    /**
     * 763 to 767 end group 11 at bits 4 to 0 of slot 767; 769 to 779 are in group 12, slot 831.
     */
    public static short CODE_763 = 763;
    public static short CODE_764 = 764;
    public static short CODE_765 = 765;
    public static short CODE_766 = 766;
    public static short CODE_767 = 767;
    public static short CODE_769 = 769;
    public static short CODE_771 = 771;
    public static short CODE_772 = 772;
    public static short CODE_773 = 773;
    public static short CODE_774 = 774;
    public static short CODE_777 = 777;
    public static short CODE_778 = 778;
    public static short CODE_779 = 779;
    /**
     * 826 to 831 end group 12 at bits 5 to 0 of slot 831; 832 to 837 begin group 13, slot 895.
     */
    public static short CODE_826 = 826;
    public static short CODE_827 = 827;
    public static short CODE_828 = 828;
    public static short CODE_830 = 830;
    public static short CODE_831 = 831;
    public static short CODE_832 = 832;
    public static short CODE_833 = 833;
    public static short CODE_834 = 834;
    public static short CODE_835 = 835;
    public static short CODE_836 = 836;
    public static short CODE_837 = 837;
    /**
     * 889 to 895 end group 13 at bits 6 to 0 of slot 895; from 896 on, group 14 runs up to slot
     * 959.
     */
    public static short CODE_889 = 889;
    public static short CODE_890 = 890;
    public static short CODE_891 = 891;
    public static short CODE_892 = 892;
    public static short CODE_893 = 893;
    public static short CODE_894 = 894;
    public static short CODE_895 = 895;
    public static short CODE_896 = 896;
    public static short CODE_897 = 897;
    public static short CODE_898 = 898;
    public static short CODE_899 = 899;
    public static short CODE_900 = 900;
    public static short CODE_901 = 901;
    public static short CODE_902 = 902;
    public static short CODE_903 = 903;
    public static short CODE_904 = 904;
    public static short CODE_909 = 909;
    public static short CODE_911 = 911;
    public static short CODE_911_ALT = 911;  // duplicate of key 911
    public static short CODE_912 = 912;
    public static short CODE_912_ALT = 912;  // duplicate of key 912
    public static short CODE_913 = 913;
    public static short CODE_913_ALT = 913;  // duplicate of key 913
    public static short CODE_914 = 914;
    public static short CODE_914_ALT = 914;  // duplicate of key 914
    public static short CODE_915 = 915;
    public static short CODE_916 = 916;
    public static short CODE_917 = 917;
    public static short CODE_918 = 918;
    public static short CODE_923 = 923;
    public static short CODE_924 = 924;
    public static short CODE_925 = 925;
    public static short CODE_926 = 926;
    public static short CODE_927 = 927;
    public static short CODE_928 = 928;
    /**
     * 944 to 959 are all of the top 16 codes of group 14: 944 takes bit 15 with marker bit 31, and
     * 959 takes bit 0 with marker 16, all in the value stored under 959.
     */
    public static short CODE_937 = 937;
    public static short CODE_944 = 944;
    public static short CODE_945 = 945;
    public static short CODE_946 = 946;
    public static short CODE_947 = 947;
    public static short CODE_948 = 948;
    public static short CODE_948_ALT = 948;  // duplicate of key 948
    public static short CODE_949 = 949;
    public static short CODE_950 = 950;
    public static short CODE_951 = 951;
    public static short CODE_952 = 952;
    public static short CODE_953 = 953;
    public static short CODE_954 = 954;
    public static short CODE_955 = 955;
    public static short CODE_956 = 956;
    public static short CODE_957 = 957;
    public static short CODE_958 = 958;
    public static short CODE_959 = 959;
    /**
     * 1086 and 1087 are in group 16 (1086 / 64 = 16), whose slot code is 1087, the second of the
     * two.
     */
    public static short CODE_1086 = 1086;
    public static short CODE_1087 = 1087;
    /**
     * 1280 to 1343 span all of group 20: getGroup(1343) = 20 and toCode(20) = 1343, so 1343 is its
     * own slot code and maps to bit 0.
     */
    public static short CODE_1280 = 1280;
    public static short CODE_1281 = 1281;
    public static short CODE_1284 = 1284;
    public static short CODE_1285 = 1285;
    public static short CODE_1286 = 1286;
    public static short CODE_1287 = 1287;
    public static short CODE_1288 = 1288;
    public static short CODE_1289 = 1289;
    public static short CODE_1338 = 1338;
    public static short CODE_1339 = 1339;
    public static short CODE_1340 = 1340;
    public static short CODE_1341 = 1341;
    public static short CODE_1342 = 1342;
    public static short CODE_1343 = 1343;
    public static short CODE_1343_ALT = 1343;  // duplicate of key 1343
    /**
     * 1792, 1852 and 1855 are all in group 28 (1792 = 28 * 64), whose slot code is 1855; 1852 maps
     * to bit 3.
     */
    public static short CODE_1792 = 1792;
    public static short CODE_1855 = 1855;
    public static short CODE_1852 = 1852;
    /**
     * 1984 to 1989 open group 31 (31 * 64 = 1984), whose slot code is 2047.
     */
    public static short CODE_1984 = 1984;
    public static short CODE_1985 = 1985;
    public static short CODE_1986 = 1986;
    public static short CODE_1987 = 1987;
    public static short CODE_1988 = 1988;
    public static short CODE_1989 = 1989;
    public static short CODE_1280_ALT = 1280;  // duplicate of key 1280

    /**
     * The same codes under the names of the shape properties they stand for (the drawing layer's
     * property ids); the boolean ones are bits of their group's slot code.
     */
    public static short ROTATION = 4;
    /**
     * LOCK_ROTATION and FLAG_A_CODE are two names for 119, so both resolve to bit 8 and marker bit
     * 24 of slot 127, and either can be passed to hasFlag with the same result.
     */
    public static short LOCK_ROTATION = 119;
    public static short FLAG_A_CODE = 119;
    public static short LOCK_ASPECT_RATIO = 120;
    public static short LOCK_POSITION = 121;
    public static short LOCK_AGAINST_SELECT = 122;
    public static short LOCK_CROPPING = 123;
    public static short LOCK_VERTICES = 124;
    public static short LOCK_TEXT = 125;
    public static short LOCK_ADJUST_HANDLES = 126;
    public static short LOCK_AGAINST_GROUPING = 127;
    /**
     * TEXT_ID through TEXT_DIRECTION each give getGroup 2, so a flag lookup on any of them reads
     * the value stored under 191.
     */
    public static short TEXT_ID = 128;
    public static short TEXT_LEFT = 129;
    public static short TEXT_TOP = 130;
    public static short TEXT_RIGHT = 131;
    public static short TEXT_BOTTOM = 132;
    public static short WRAP_TEXT = 133;
    public static short SCALE_TEXT = 134;
    public static short ANCHOR_TEXT = 135;
    public static short TEXT_FLOW = 136;
    public static short FONT_ROTATION = 137;
    public static short NEXT_SHAPE_ID = 138;
    public static short TEXT_DIRECTION = 139;
    /**
     * Tracing hasFlag(SELECT_TEXT, snapshot): group 2, slot 191, marker bit 16 + 4 = 20. If bit 20
     * of the stored value is clear, the PropertyDefaults2 default is returned; otherwise bit 4
     * gives the answer.
     */
    public static short SELECT_TEXT = 187;
    public static short AUTO_TEXT_MARGIN = 188;
    public static short ROTATE_TEXT = 189;
    public static short FIT_SHAPE_TO_TEXT = 190;
    public static short FIT_TEXT_TO_SHAPE = 191;
    public static short GTEXT_UNICODE = 192;
    public static short GTEXT_RTF = 193;
    public static short GTEXT_ALIGN = 194;
    public static short GTEXT_SIZE = 195;
    public static short GTEXT_SPACING = 196;
    public static short GTEXT_FONT = 197;
    public static short GTEXT_CSS_FONT = 198;
    /**
     * GTEXT_REVERSE_ROWS tests marker bit 31, so a set marker makes the stored slot value negative
     * as an int. The tests mask single bits, so the sign does not change their outcome.
     */
    public static short GTEXT_REVERSE_ROWS = 240;
    public static short GTEXT_ENABLED = 241;
    public static short GTEXT_VERTICAL = 242;
    public static short GTEXT_KERN = 243;
    public static short GTEXT_TIGHT = 244;
    public static short GTEXT_STRETCH = 245;
    public static short GTEXT_SHRINK_FIT = 246;
    public static short GTEXT_BEST_FIT = 247;
    public static short GTEXT_NORMALIZE = 248;
    public static short GTEXT_DX_MEASURE = 249;
    public static short GTEXT_BOLD = 250;
    public static short GTEXT_ITALIC = 251;
    public static short GTEXT_UNDERLINE = 252;
    public static short GTEXT_SHADOW = 253;
    public static short GTEXT_SMALL_CAPS = 254;
    public static short GTEXT_STRIKETHROUGH = 255;
    /**
     * CROP_FROM_TOP to PICTURE_ID are in group 4, with slot 319.
     */
    public static short CROP_FROM_TOP = 256;
    public static short CROP_FROM_BOTTOM = 257;
    public static short CROP_FROM_LEFT = 258;
    public static short CROP_FROM_RIGHT = 259;
    public static short PICTURE_FLAGS = 262;
    /**
     * PICTURE_TRANSPARENT and PAGE_INDEX share 263, so any lookup keyed by the number treats them
     * as one code.
     */
    public static short PICTURE_TRANSPARENT = 263;
    /** The page of a picture with several pages, kept where the writer puts it. */
    public static short PAGE_INDEX = 263;
    public static short PICTURE_CONTRAST = 264;
    public static short PICTURE_BRIGHTNESS = 265;
    public static short PICTURE_GAMMA = 266;
    public static short PICTURE_ID = 267;
    public static short PICTURE_PRINT_FLAGS = 273;
    public static short PICTURE_RECOLOR = 282;
    /**
     * NO_HIT_TEST_PICTURE to PICTURE_ACTIVE are bits 3 to 0 of slot 319, with markers 19 to 16.
     */
    public static short NO_HIT_TEST_PICTURE = 316;
    public static short PICTURE_GRAY = 317;
    public static short PICTURE_BI_LEVEL = 318;
    public static short PICTURE_ACTIVE = 319;
    /**
     * GEO_LEFT starts group 5, and SHAPE_PATH and the ADJUST values up to 336 stay in group 5 with
     * slot 383.
     */
    public static short GEO_LEFT = 320;
    public static short GEO_TOP = 321;
    public static short GEO_RIGHT = 322;
    public static short GEO_BOTTOM = 323;
    public static short SHAPE_PATH = 324;
    /**
     * ADJUST_VALUE to ADJUST10_VALUE are ten consecutive codes; the n-th is 326 + n, so
     * ADJUST5_VALUE is 331.
     */
    public static short ADJUST_VALUE = 327;
    public static short ADJUST2_VALUE = 328;
    public static short ADJUST3_VALUE = 329;
    public static short ADJUST4_VALUE = 330;
    public static short ADJUST5_VALUE = 331;
    public static short ADJUST6_VALUE = 332;
    public static short ADJUST7_VALUE = 333;
    public static short ADJUST8_VALUE = 334;
    public static short ADJUST9_VALUE = 335;
    public static short ADJUST10_VALUE = 336;
    /**
     * SHADOW_OK to FILL_OK are bits 5 to 0 of slot 383. FILL_OK, at 383, is the slot code itself,
     * so its state and marker are bits 0 and 16 of its own stored value.
     */
    public static short SHADOW_OK = 378;
    public static short THREE_D_OK = 379;
    public static short LINE_OK = 380;
    public static short GTEXT_OK = 381;
    public static short FILL_SHADE_SHAPE_OK = 382;
    public static short FILL_OK = 383;
    /**
     * FILL_TYPE at 384 starts group 6: 384 / 64 = 6, slot 447.
     */
    public static short FILL_TYPE = 384;
    public static short FILL_COLOR = 385;
    public static short FILL_OPACITY = 386;
    public static short FILL_BACK_COLOR = 387;
    public static short FILL_BACK_OPACITY = 388;
    public static short FILL_CR_MOD = 389;
    public static short FILL_BLIP = 390;
    public static short FILL_BLIP_NAME = 391;
    public static short FILL_BLIP_FLAGS = 392;
    public static short FILL_WIDTH = 393;
    public static short FILL_HEIGHT = 394;
    public static short FILL_ANGLE = 395;
    public static short FILL_FOCUS = 396;
    public static short FILL_TO_LEFT = 397;
    public static short FILL_TO_TOP = 398;
    public static short FILL_TO_RIGHT = 399;
    public static short FILL_TO_BOTTOM = 400;
    public static short FILL_RECT_LEFT = 401;
    public static short FILL_RECT_TOP = 402;
    public static short FILL_RECT_RIGHT = 403;
    public static short FILL_RECT_BOTTOM = 404;
    public static short FILL_DZ_TYPE = 405;
    public static short FILL_SHADE_PRESET = 406;
    public static short FILL_SHADE_COLORS = 407;
    public static short FILL_ORIGIN_X = 408;
    public static short FILL_ORIGIN_Y = 409;
    public static short FILL_SHAPE_ORIGIN_X = 410;
    public static short FILL_SHAPE_ORIGIN_Y = 411;
    public static short FILL_SHADE_TYPE = 412;
    /**
     * FILL_RECOLOR_AS_PICTURE to NO_FILL_HIT_TEST are bits 6 down to 0 of slot 447.
     * FILL_USE_SHAPE_ANCHOR and FILL_ROTATE_WITH_SHAPE are both 442, so they test the same bit 5
     * and marker bit 21.
     */
    public static short FILL_RECOLOR_AS_PICTURE = 441;
    public static short FILL_USE_SHAPE_ANCHOR = 442;
    public static short FILL_ROTATE_WITH_SHAPE = 442;
    public static short FILLED = 443;
    public static short FILL_HIT_TEST = 444;
    public static short FILL_SHAPE = 445;
    public static short FILL_USE_RECT = 446;
    public static short NO_FILL_HIT_TEST = 447;
    /**
     * LINE_COLOR at 448 starts group 7 (448 = 7 * 64), slot 511.
     */
    public static short LINE_COLOR = 448;
    public static short LINE_OPACITY = 449;
    public static short LINE_BACK_COLOR = 450;
    public static short LINE_CR_MOD = 451;
    public static short LINE_TYPE = 452;
    public static short LINE_FILL_BLIP_FLAGS = 455;
    public static short LINE_FILL_WIDTH = 456;
    public static short LINE_FILL_HEIGHT = 457;
    public static short LINE_FILL_DZ_TYPE = 458;
    public static short LINE_WIDTH = 459;
    public static short LINE_MITER_LIMIT = 460;
    public static short LINE_STYLE = 461;
    public static short LINE_DASHING = 462;
    public static short LINE_START_ARROWHEAD = 464;
    public static short LINE_END_ARROWHEAD = 465;
    public static short LINE_START_ARROW_WIDTH = 466;
    public static short LINE_START_ARROW_LENGTH = 467;
    public static short LINE_END_ARROW_WIDTH = 468;
    public static short LINE_END_ARROW_LENGTH = 469;
    public static short LINE_JOIN_STYLE = 470;
    public static short LINE_END_CAP_STYLE = 471;
    /**
     * LINE_ARROWHEADS_OK to NO_LINE_DRAW_DASH are bits 4 to 0 of slot 511; NO_LINE_DRAW_DASH, at
     * 511, is the slot code.
     */
    public static short LINE_ARROWHEADS_OK = 507;
    public static short HAS_LINE = 508;
    public static short LINE_HIT_TEST = 509;
    public static short LINE_FILL_SHAPE = 510;
    public static short NO_LINE_DRAW_DASH = 511;
    /**
     * SHADOW_OBSCURED, PERSPECTIVE_ON, THREE_D_LIGHT_FACE and THREE_D_FILL_HARSH are each the slot
     * code of their group (8, 9, 10 and 11), so each maps to bit 0 of its own stored value.
     */
    public static short SHADOW_OBSCURED = 575;
    public static short PERSPECTIVE_ON = 639;
    public static short THREE_D_LIGHT_FACE = 703;
    public static short THREE_D_FILL_HARSH = 767;
    public static short CONNECTOR_STYLE = 771;
    public static short BW_MODE = 772;
    public static short BW_MODE_PURE_BW = 773;
    public static short BW_MODE_BW = 774;
    /**
     * OLE_ICON, PREFER_RELATIVE_RESIZE and LOCK_SHAPE_TYPE take bits 5, 4 and 3 of slot 831;
     * DELETE_ATTACHED_OBJECT and BACKGROUND_SHAPE take bits 1 and 0.
     */
    public static short OLE_ICON = 826;
    public static short PREFER_RELATIVE_RESIZE = 827;
    public static short LOCK_SHAPE_TYPE = 828;
    public static short DELETE_ATTACHED_OBJECT = 830;
    public static short BACKGROUND_SHAPE = 831;
    /**
     * CALLOUT_TYPE to CALLOUT_LENGTH open group 13 (832 = 13 * 64), slot 895.
     */
    public static short CALLOUT_TYPE = 832;
    public static short CALLOUT_GAP = 833;
    public static short CALLOUT_ANGLE = 834;
    public static short CALLOUT_DROP_TYPE = 835;
    public static short CALLOUT_DROP = 836;
    public static short CALLOUT_LENGTH = 837;
    /**
     * IS_CALLOUT to CALLOUT_LENGTH_SPECIFIED are bits 6 to 0 of slot 895, with markers 22 to 16.
     */
    public static short IS_CALLOUT = 889;
    public static short CALLOUT_ACCENT_BAR = 890;
    public static short CALLOUT_TEXT_BORDER = 891;
    public static short CALLOUT_MINUS_X = 892;
    public static short CALLOUT_MINUS_Y = 893;
    public static short CALLOUT_DROP_AUTO = 894;
    public static short CALLOUT_LENGTH_SPECIFIED = 895;
    /**
     * WRAP_DIST_LEFT through WIDTH_HR are group 14 codes below its top-16 range of 944 to 959.
     */
    public static short WRAP_DIST_LEFT = 900;
    public static short WRAP_DIST_TOP = 901;
    public static short WRAP_DIST_RIGHT = 902;
    public static short WRAP_DIST_BOTTOM = 903;
    public static short REGROUP_ID = 904;
    /**
     * POS_H to POS_REL_V equal the CODE_911 to CODE_914 pairs above, so each of these numbers
     * carries three names.
     */
    public static short POS_H = 911;
    public static short POS_REL_H = 912;
    public static short POS_V = 913;
    public static short POS_REL_V = 914;
    public static short PCT_HR = 915;
    public static short ALIGN_HR = 916;
    public static short HEIGHT_HR = 917;
    public static short WIDTH_HR = 918;
    /**
     * LAYOUT_IN_CELL to PRINT fall in the 16 codes ending at slot 959: LAYOUT_IN_CELL takes bit 15
     * and marker 31, HIDDEN takes bit 1 and PRINT takes bit 0.
     */
    public static short LAYOUT_IN_CELL = 944;
    public static short HORIZ_RULE = 948;
    public static short USER_DRAWN = 949;
    public static short ALLOW_OVERLAP = 950;
    public static short EDITED_WRAP = 953;
    public static short BEHIND_DOCUMENT = 954;
    public static short ON_DBL_CLICK_NOTIFY = 955;
    public static short IS_BUTTON = 956;
    public static short ONE_D = 957;
    public static short HIDDEN = 958;
    public static short PRINT = 959;
    /**
     * PSEUDO_INLINE at 1343 is the slot code of group 20, so its flag sits at bit 0, with marker
     * 16, of the value stored under 1343.
     */
    public static short PSEUDO_INLINE = 1343;

    public static byte CODE_BYTE_32 = 32;

    /**
     * Code group: the code divided by 64.
     *
     * @param code the code
     * @return group byte
     */
    public static byte getGroup(short code) {
        // Java integer division truncates toward zero, so 0 to 63 give 0, 119 gives 1 and 959
        // gives 14. The byte cast keeps the group exact for codes 0 to 8191, and a negative code
        // gives a group of 0 or below.
        return (byte) (code / 64);
    }

    /**
     * Low 4 bits of the inverted code, used as a flag bit position.
     *
     * @param code the code
     * @return lowNibble byte (0..15)
     */
    public static byte getLowNibble(short code) {
        // Inverting and masking yields 15 minus the code's low hex digit. For the 16 codes ending
        // at a slot code this equals slot code minus code: 119 (0x77) gives 8, 127 (0x7F) gives 0
        // and 240 (0xF0) gives 15. Only the low four bits count, so codes 16 apart share a
        // position.
        return (byte) (~code & 0xF);
    }

    /**
     * The low nibble plus 16, used as the bit position of a flag's "set" marker.
     *
     * @param code the code
     * @return inverseOffset byte (16..31)
     */
    public static byte getInverseNibbleOffset(short code) {
        // Narrowing the code to byte keeps its low eight bits, and the inversion then uses only
        // the low four, so the cast does not change the result. For example, 119 gives 8 + 16 = 24
        // and 959 gives 0 + 16 = 16. The marker (16 to 31) never overlaps the state bit (0 to 15).
        return (byte) (getLowNibble((byte) code) + 16);
    }

    /**
     * Converts a group byte to its slot code: group * 64 + 63.
     *
     * @param code group byte
     * @return the slot code
     */
    public static short toCode(byte code) {
        // OR with 0 leaves the group unchanged. Group 1 gives 127, 14 gives 959 and 20 gives 1343,
        // the last code of each 64-wide group. A negative group byte gives a negative code: -1
        // gives -64 + 63 = -1.
        return (short) ((short) (code | 0) * 64 + 63);
    }
}
