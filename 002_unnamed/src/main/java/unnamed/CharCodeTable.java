/*
 * Numbers shape properties as short ids and records changed values for writing. Each id sits in a
 * 64-id block (id / 64) at a slot (id & 0x3f); slots 48..63 are boolean flags kept in an int[]
 * bitmap, one word per block, and other slots become IntProperty or BinaryProperty entries added
 * to a ShapeOptions list. applyIntValue and setBitFlagIfChanged skip values equal to the
 * PropertyDefaults default, while setGradientProperty, setComplexProperty and setFlag do not
 * consult defaults. The fields are static but not final, so they are not compile-time constants
 * and cannot serve as switch case labels.
 */
package unnamed;

public final class CharCodeTable
{
  /**
   * Block 0, slot 0; ids 4 and 5 below are slots 4 and 5 of the same block.
   */
  public static short prop0 = 0;
  public static short charCode4 = 4;
  public static short charCode5 = 5;
  /**
   * 119..127 are slots 55..63 of block 1, so all are bitmap flags: 119 maps to value bit 8 (~119 &
   * 0xf = 8) and mask bit 24, and 127 maps to value bit 0 and mask bit 16.
   */
  public static short charCode119 = 119;
  public static short charCode120 = 120;
  public static short charCode121 = 121;
  public static short charCode122 = 122;
  public static short charCode123 = 123;
  public static short charCode124 = 124;
  public static short charCode125 = 125;
  public static short charCode126 = 126;
  public static short charCode127 = 127;
  /**
   * 128..139 open block 2 at slots 0..11; being below 48, they are plain values, not flags.
   */
  public static short charCode128 = 128;
  public static short charCode129 = 129;
  public static short charCode130 = 130;
  public static short charCode131 = 131;
  public static short charCode132 = 132;
  public static short charCode133 = 133;
  public static short charCode134 = 134;
  public static short charCode135 = 135;
  public static short charCode136 = 136;
  public static short charCode137 = 137;
  public static short charCode138 = 138;
  public static short charCode139 = 139;
  /**
   * 187..191 are block 2 slots 59..63 and so flags in word 2; 191 is also GROUP_2_BOOLEANS.
   */
  public static short charCode187 = 187;
  public static short charCode188 = 188;
  public static short charCode189 = 189;
  public static short charCode190 = 190;
  public static short charCode191 = 191;
  /**
   * 8210 is block 128, slot 18: beyond the 32-word bitmap and not a flag slot, so setFlag returns
   * false for it without indexing the array.
   */
  public static short prop8210 = 8210;
  /**
   * 192..198 are block 3 slots 0..6.
   */
  public static short charCode192 = 192;
  public static short charCode193 = 193;
  public static short charCode194 = 194;
  public static short charCode195 = 195;
  public static short charCode196 = 196;
  public static short charCode197 = 197;
  public static short charCode198 = 198;
  /**
   * 240..255 fill all 16 flag slots of block 3, so word 3 can hold every one of them: 240 uses
   * value bit 15 and mask bit 31, 255 uses value bit 0 and mask bit 16.
   */
  public static short charCode240 = 240;
  public static short charCode241 = 241;
  public static short charCode242 = 242;
  public static short charCode243 = 243;
  public static short charCode244 = 244;
  public static short charCode245 = 245;
  public static short charCode246 = 246;
  public static short charCode247 = 247;
  public static short charCode248 = 248;
  public static short charCode249 = 249;
  public static short charCode250 = 250;
  public static short charCode251 = 251;
  public static short charCode252 = 252;
  public static short charCode253 = 253;
  public static short charCode254 = 254;
  public static short charCode255 = 255;
  /**
   * 256..273 are block 4 slots 0..17 and 282 is slot 26; the CROP_* and PICTURE_* ids further down
   * reuse several of these values.
   */
  public static short charCode256 = 256;
  public static short charCode257 = 257;
  public static short charCode258 = 258;
  public static short charCode259 = 259;
  public static short charCode260 = 260;
  public static short prop261 = 261;
  public static short charCode262 = 262;
  public static short charCode263 = 263;
  public static short charCode264 = 264;
  public static short charCode265 = 265;
  public static short charCode266 = 266;
  public static short charCode267 = 267;
  public static short prop268 = 268;
  public static short prop269 = 269;
  public static short prop270 = 270;
  public static short prop271 = 271;
  public static short prop272 = 272;
  public static short charCode273 = 273;
  public static short charCode282 = 282;
  /**
   * 316..319 are block 4 flag slots 60..63.
   */
  public static short charCode316 = 316;
  public static short charCode317 = 317;
  public static short charCode318 = 318;
  public static short charCode319 = 319;
  /**
   * 320..345 are block 5 slots 0..25, values rather than flags; each a/b pair shares one id, so
   * either name addresses the same property.
   */
  public static short charCode320 = 320;
  public static short charCode321 = 321;
  public static short charCode322 = 322;
  public static short charCode323 = 323;
  public static short charCode324 = 324;
  public static short prop325 = 325;
  public static short prop326 = 326;
  public static short charCode327 = 327;
  public static short charCode328 = 328;
  public static short charCode329 = 329;
  public static short charCode330 = 330;
  public static short charCode331 = 331;
  public static short charCode332 = 332;
  public static short charCode333 = 333;
  public static short charCode334 = 334;
  public static short charCode335 = 335;
  public static short charCode336 = 336;
  public static short prop337a = 337;
  public static short prop337b = 337;
  public static short prop338a = 338;
  public static short prop338b = 338;
  public static short prop339 = 339;
  public static short prop340 = 340;
  public static short prop341a = 341;
  public static short prop341b = 341;
  public static short prop342a = 342;
  public static short prop342b = 342;
  public static short prop343a = 343;
  public static short prop343b = 343;
  public static short prop344 = 344;
  public static short prop345 = 345;
  /**
   * 378..383 are block 5 flag slots 58..63; 384..412 start block 6 at slot 0 and include the fill
   * ids further down.
   */
  public static short charCode378 = 378;
  public static short charCode379 = 379;
  public static short charCode380 = 380;
  public static short charCode381 = 381;
  public static short charCode382 = 382;
  public static short charCode383 = 383;
  public static short charCode384 = 384;
  public static short charCode385 = 385;
  public static short charCode386 = 386;
  public static short charCode387 = 387;
  public static short charCode388 = 388;
  public static short charCode389 = 389;
  public static short charCode390 = 390;
  public static short charCode391 = 391;
  public static short charCode392 = 392;
  public static short charCode393 = 393;
  public static short charCode394 = 394;
  public static short charCode395 = 395;
  public static short charCode396 = 396;
  public static short charCode397 = 397;
  public static short charCode398 = 398;
  public static short charCode399 = 399;
  public static short charCode400 = 400;
  public static short charCode401 = 401;
  public static short charCode402 = 402;
  public static short charCode403 = 403;
  public static short charCode404 = 404;
  public static short charCode405 = 405;
  public static short charCode406 = 406;
  public static short charCode407 = 407;
  public static short charCode408 = 408;
  public static short charCode409 = 409;
  public static short charCode410 = 410;
  public static short charCode411 = 411;
  public static short charCode412 = 412;
  /**
   * 441..447 are block 6 flag slots 57..63; 442 has two names here and is also ITEM_PROPERTY_279.
   */
  public static short charCode441 = 441;
  public static short charCode442a = 442;
  public static short charCode442b = 442;
  public static short charCode443 = 443;
  public static short charCode444 = 444;
  public static short charCode445 = 445;
  public static short charCode446 = 446;
  public static short charCode447 = 447;
  /**
   * 448..471 are block 7 slots 0..23, the range the LINE_* ids draw from.
   */
  public static short charCode448 = 448;
  public static short charCode449 = 449;
  public static short charCode450 = 450;
  public static short charCode451 = 451;
  public static short charCode452 = 452;
  public static short prop453 = 453;
  public static short prop454 = 454;
  public static short charCode455 = 455;
  public static short charCode456 = 456;
  public static short charCode457 = 457;
  public static short charCode458 = 458;
  public static short charCode459 = 459;
  public static short charCode460 = 460;
  public static short charCode461 = 461;
  public static short charCode462 = 462;
  public static short prop463 = 463;
  public static short charCode464 = 464;
  public static short charCode465 = 465;
  public static short charCode466 = 466;
  public static short charCode467 = 467;
  public static short charCode468 = 468;
  public static short charCode469 = 469;
  public static short charCode470 = 470;
  public static short charCode471 = 471;
  /**
   * 507..511 are block 7 flag slots 59..63; 512..529 are block 8 slots 0..17.
   */
  public static short charCode507 = 507;
  public static short charCode508 = 508;
  public static short charCode509 = 509;
  public static short charCode510 = 510;
  public static short charCode511 = 511;
  public static short prop512 = 512;
  public static short prop513 = 513;
  public static short prop514 = 514;
  public static short prop515 = 515;
  public static short prop516 = 516;
  public static short prop517 = 517;
  public static short prop518 = 518;
  public static short prop519 = 519;
  public static short prop520 = 520;
  public static short prop521 = 521;
  public static short prop522 = 522;
  public static short prop523 = 523;
  public static short prop524 = 524;
  public static short prop525 = 525;
  public static short prop526 = 526;
  public static short prop527 = 527;
  public static short prop528 = 528;
  public static short prop529 = 529;
  /**
   * 574 and 575 are block 8 flag slots 62 and 63; 576..587 are block 9 slots 0..11.
   */
  public static short prop574 = 574;
  public static short prop575 = 575;
  public static short prop576 = 576;
  public static short prop577 = 577;
  public static short prop578 = 578;
  public static short prop579 = 579;
  public static short prop580 = 580;
  public static short prop581 = 581;
  public static short prop582 = 582;
  public static short prop583 = 583;
  public static short prop584 = 584;
  public static short prop585 = 585;
  public static short prop586 = 586;
  public static short prop587 = 587;
  /**
   * 639 is flag slot 63 of block 9; 640..648 begin block 10.
   */
  public static short prop639 = 639;
  public static short prop640 = 640;
  public static short prop641 = 641;
  public static short prop642 = 642;
  public static short prop643 = 643;
  public static short prop644 = 644;
  public static short prop645 = 645;
  public static short prop646 = 646;
  public static short prop647 = 647;
  public static short prop648 = 648;
  /**
   * 700..703 are block 10 flag slots 60..63; 704..730 are block 11 slots 0..26.
   */
  public static short prop700 = 700;
  public static short prop701 = 701;
  public static short prop702 = 702;
  public static short prop703 = 703;
  public static short prop704 = 704;
  public static short prop705 = 705;
  public static short prop706 = 706;
  public static short prop707 = 707;
  public static short prop708 = 708;
  public static short prop709 = 709;
  public static short prop710 = 710;
  public static short prop711 = 711;
  public static short prop712 = 712;
  public static short prop713 = 713;
  public static short prop714 = 714;
  public static short prop715 = 715;
  public static short prop716 = 716;
  public static short prop717 = 717;
  public static short prop718 = 718;
  public static short prop719 = 719;
  public static short prop720 = 720;
  public static short prop721 = 721;
  public static short prop722 = 722;
  public static short prop723 = 723;
  public static short prop724 = 724;
  public static short prop725 = 725;
  public static short prop726 = 726;
  public static short prop727 = 727;
  public static short prop728 = 728;
  public static short prop729 = 729;
  public static short prop730 = 730;
  /**
   * 763..767 are block 11 flag slots 59..63; 769..779 are block 12 value slots 1..11.
   */
  public static short prop763 = 763;
  public static short prop764 = 764;
  public static short prop765 = 765;
  public static short prop766 = 766;
  public static short prop767 = 767;
  public static short prop769 = 769;
  public static short charCode771 = 771;
  public static short charCode772 = 772;
  public static short charCode773 = 773;
  public static short charCode774 = 774;
  public static short prop777 = 777;
  public static short prop778 = 778;
  public static short prop779 = 779;
  /**
   * 826..831 are block 12 flag slots 58..63; 832..837 are block 13 slots 0..5.
   */
  public static short charCode826 = 826;
  public static short charCode827 = 827;
  public static short charCode828 = 828;
  public static short charCode830 = 830;
  public static short charCode831 = 831;
  public static short charCode832 = 832;
  public static short charCode833 = 833;
  public static short charCode834 = 834;
  public static short charCode835 = 835;
  public static short charCode836 = 836;
  public static short charCode837 = 837;
  /**
   * 889..895 are block 13 flag slots 57..63; 896..937 are block 14 value slots 0..41.
   */
  public static short charCode889 = 889;
  public static short charCode890 = 890;
  public static short charCode891 = 891;
  public static short charCode892 = 892;
  public static short charCode893 = 893;
  public static short charCode894 = 894;
  public static short charCode895 = 895;
  public static short prop896 = 896;
  public static short charCode897 = 897;
  public static short prop898 = 898;
  public static short prop899 = 899;
  public static short charCode900 = 900;
  public static short charCode901 = 901;
  public static short charCode902 = 902;
  public static short charCode903 = 903;
  public static short charCode904 = 904;
  public static short prop909 = 909;
  /**
   * 911..914 each have two names; they are block 14 slots 15..18 and reappear as PRIORITY,
   * BLEND_MODE, STYLE_ID and LAYER.
   */
  public static short prop911a = 911;
  public static short charCode911b = 911;
  public static short prop912a = 912;
  public static short charCode912b = 912;
  public static short prop913a = 913;
  public static short charCode913b = 913;
  public static short prop914a = 914;
  public static short charCode914b = 914;
  public static short charCode915 = 915;
  public static short charCode916 = 916;
  public static short charCode917 = 917;
  public static short charCode918 = 918;
  public static short prop923 = 923;
  public static short prop924 = 924;
  public static short prop925 = 925;
  public static short prop926 = 926;
  public static short prop927 = 927;
  public static short prop928 = 928;
  public static short prop937 = 937;
  /**
   * 944..959 cover all 16 flag slots of block 14; 944 (slot 48) maps to mask bit 31, the int's
   * sign bit, so a word with that flag written is negative.
   */
  public static short charCode944 = 944;
  public static short charCode945 = 945;
  public static short prop946 = 946;
  public static short prop947 = 947;
  public static short prop948a = 948;
  public static short charCode948b = 948;
  public static short charCode949 = 949;
  public static short charCode950 = 950;
  public static short prop951 = 951;
  public static short prop952 = 952;
  public static short charCode953 = 953;
  public static short charCode954 = 954;
  public static short charCode955 = 955;
  public static short charCode956 = 956;
  public static short charCode957 = 957;
  public static short charCode958 = 958;
  public static short charCode959 = 959;
  /**
   * 1086 and 1087 are flag slots 62 and 63 of block 16.
   */
  public static short prop1086 = 1086;
  public static short prop1087 = 1087;
  /**
   * 1280..1289 are block 20 slots 0..9; 1280 has two names, prop1280a and prop1280b.
   */
  public static short prop1280a = 1280;
  public static short prop1281 = 1281;
  public static short prop1284 = 1284;
  public static short prop1285 = 1285;
  public static short prop1286 = 1286;
  public static short prop1287 = 1287;
  public static short prop1288 = 1288;
  public static short prop1289 = 1289;
  /**
   * 1338..1343 are block 20 flag slots 58..63.
   */
  public static short prop1338 = 1338;
  public static short prop1339 = 1339;
  public static short prop1340 = 1340;
  public static short prop1341 = 1341;
  public static short prop1342 = 1342;
  /**
   * 1343 is the last id of block 20 (20 * 64 + 63), the value toCode((byte) 20) returns. As a
   * flag it maps to word 20, value bit 0 and mask bit 16.
   */
  public static short prop1343a = 1343;
  public static short charCode1343b = 1343;
  /**
   * 1792 is block 28 slot 0; 1852 and 1855 are flag slots 60 and 63 of that block.
   */
  public static short prop1792 = 1792;
  public static short prop1855 = 1855;
  public static short prop1852 = 1852;
  /**
   * 1984..1989 are slots 0..5 of block 31, the last word a 32-word bitmap holds.
   */
  public static short prop1984 = 1984;
  public static short prop1985 = 1985;
  public static short prop1986 = 1986;
  public static short prop1987 = 1987;
  public static short prop1988 = 1988;
  public static short prop1989 = 1989;
  public static short prop1280b = 1280;
  /** Shape rotation. */
  public static short ROTATION = 4;

  /** Text box: depth, inner margins, visibility, flow (0..5), font direction (0..3), index, fit to text; as ShapePropertyWriter writes them. */
  public static short TEXT_INDEX = 138;
  public static short TEXT_MARGIN_LEFT = 129;
  public static short TEXT_MARGIN_TOP = 130;
  public static short TEXT_MARGIN_RIGHT = 131;
  public static short TEXT_MARGIN_BOTTOM = 132;
  public static short TEXT_STYLE = 136;
  public static short TEXT_PRIORITY = 137;
  /**
   * 190 is block 2 slot 62, so TEXT_AUTO_FIT is a bitmap flag: word 2, value bit 1, mask bit 17;
   * the other text box ids here are value slots.
   */
  public static short TEXT_AUTO_FIT = 190;

  /** The boolean slot (63) of blocks 1 to 14. */
  public static short GROUP_1_BOOLEANS = 127;
  /**
   * Each GROUP_n_BOOLEANS equals toCode((byte) n), n * 64 + 63; for example 2 * 64 + 63 = 191,
   * stored in word 2 at value bit 0 and mask bit 16.
   */
  public static short GROUP_2_BOOLEANS = 191;
  public static short GROUP_3_BOOLEANS = 255;
  public static short GROUP_4_BOOLEANS = 319;
  public static short GROUP_5_BOOLEANS = 383;
  public static short GROUP_6_BOOLEANS = 447;
  public static short GROUP_7_BOOLEANS = 511;
  public static short GROUP_8_BOOLEANS = 575;
  public static short GROUP_9_BOOLEANS = 639;
  public static short GROUP_10_BOOLEANS = 703;
  public static short GROUP_11_BOOLEANS = 767;
  public static short GROUP_12_BOOLEANS = 831;
  public static short GROUP_13_BOOLEANS = 895;
  public static short GROUP_14_BOOLEANS = 959;

  /** Picture: crop from each side, picture index, brightness, contrast, count and pages; as ShapePropertyWriter writes them. */
  public static short CROP_TOP = 258;
  public static short CROP_BOTTOM = 259;
  public static short CROP_LEFT = 256;
  public static short CROP_RIGHT = 257;
  public static short PICTURE_INDEX = 260;
  public static short PICTURE_CONTRAST = 265;
  public static short PICTURE_BRIGHTNESS = 264;

  /** Geometry: the path's view box, vertices, segment info and adjust values. */
  public static short GEO_LEFT = 320;
  public static short GEO_TOP = 321;
  public static short GEO_RIGHT = 322;
  public static short GEO_BOTTOM = 323;
  public static short GEO_VERTICES = 325;
  public static short GEO_SEGMENTS = 326;
  public static short GEO_ADJUST_FIRST = 327;
  public static short GEO_ADJUST_LAST = 336;
  /**
   * geoLeft..geoSegmentInfo repeat GEO_LEFT..GEO_SEGMENTS with the same ids; adjustValue0..7 are
   * 327..334, the first eight of the ten ids from GEO_ADJUST_FIRST to GEO_ADJUST_LAST.
   */
  public static short geoLeft = 320;
  public static short geoTop = 321;
  public static short geoRight = 322;
  public static short geoBottom = 323;
  public static short geoVertices = 325;
  public static short geoSegmentInfo = 326;
  public static short adjustValue0 = 327;
  public static short adjustValue1 = 328;
  public static short adjustValue2 = 329;
  public static short adjustValue3 = 330;
  public static short adjustValue4 = 331;
  public static short adjustValue5 = 332;
  public static short adjustValue6 = 333;
  public static short adjustValue7 = 334;

  /** Fill: type, colors and opacities, picture, gradient angle and focus, fill rectangle, gradient stops, filled flag. */
  public static short fillType = 384;
  public static short fillColor = 385;
  public static short fillOpacity = 386;
  public static short fillBackColor = 387;
  public static short fillBackOpacity = 388;
  public static short fillLimit = 390;
  public static short fillAngle = 395;
  public static short fillScale = 396;
  public static short fillRectLeft = 401;
  public static short fillRectTop = 402;
  public static short fillRectRight = 403;
  public static short fillRectBottom = 404;
  public static short fillColorStops = 407;
  /**
   * 443 is block 6 slot 59, the only flag among the fill ids: word 6, value bit 4, mask bit 20.
   */
  public static short fillStyleFlag = 443;

  /** Line: color, width, compound style (0..4), dashing, dash pattern, arrow heads, join and cap, line flag. */
  public static short LINE_COLOR = 448;
  public static short LINE_WIDTH = 459;
  public static short LINE_STYLE = 461;
  public static short LINE_DASHING = 462;
  public static short LINE_DASH_PATTERN = 463;
  public static short LINE_HEAD_ARROW = 464;
  public static short LINE_TAIL_ARROW = 465;
  public static short LINE_HEAD_ARROW_WIDTH = 466;
  public static short LINE_HEAD_ARROW_LENGTH = 467;
  public static short LINE_TAIL_ARROW_WIDTH = 468;
  public static short LINE_TAIL_ARROW_LENGTH = 469;
  public static short LINE_JOIN_STYLE = 470;
  public static short LINE_CAP_STYLE = 471;
  /**
   * 508 is block 7 slot 60, a flag at value bit 3 of word 7; the other LINE_* ids are value slots.
   */
  public static short HAS_LINE_FLAG = 508;

  /** Picture count and pages, as ShapePropertyWriter writes them. */
  public static short PICTURE_COUNT = 262;
  public static short PICTURE_PAGE_INDEX = 263;
  public static short PICTURE_PAGE_COUNT = 267;

  /** Text box depth and visibility. */
  public static short TEXT_DEPTH = 128;
  public static short TEXT_VISIBILITY = 133;

  /** Item geometry: opacity, rotation, scale, the horizontal alignment (priority) and vertical frame (layer), enabled and visible flags. */
  public static short GEOMETRY_OPACITY = 900;
  public static short GEOMETRY_ROTATION = 901;
  public static short GEOMETRY_SCALE_X = 902;
  public static short GEOMETRY_SCALE_Y = 903;
  public static short PRIORITY = 911;
  public static short LAYER = 914;
  /**
   * ENABLED and VISIBLE are flags in word 14 at value bits 15 and 9; the opacity, rotation, scale,
   * priority and layer ids are value slots of the same block.
   */
  public static short ENABLED = 944;
  public static short VISIBLE = 950;

  /** Item: description, draggable and loaded flags, item flags B and C, the flags of item properties 279, 412 and 413, line drawn flag. */
  public static short DESCRIPTION = 897;
  /**
   * ITEM_FLAG_O (954) and LOADED_FLAG (958) are word 14 flags at value bits 5 and 1; DESCRIPTION
   * (897) is a value slot.
   */
  public static short ITEM_FLAG_O = 954;
  public static short LOADED_FLAG = 958;
  /**
   * ITEM_FLAG_B (120) and ITEM_FLAG_C (121) are word 1 flags at value bits 7 and 6.
   */
  public static short ITEM_FLAG_B = 120;
  public static short ITEM_FLAG_C = 121;
  /**
   * 442 and 441 are flags in word 6 at value bits 5 and 6; 1343 is the same id as prop1343a.
   */
  public static short ITEM_PROPERTY_279 = 442;
  public static short ITEM_PROPERTY_412 = 1343;
  public static short ITEM_PROPERTY_413 = 441;
  public static short LINE_ALLOWED_FLAG = 507;

  /** Item flags A, D and E and the flag of item flags A: the flags of ItemFlags A..I are ids 119..127 in letter order, as ShapePropertyWriter writes B, C, F, G and I; the item geometry's vertical alignment (style id) and horizontal frame (blend mode); the third text box flag, where ShapePropertyWriter writes the view's pressed state. */
  public static short ITEM_FLAG_A = 119;
  /**
   * Same id as ITEM_FLAG_A and charCode119.
   */
  public static short charCodeFlagA = 119;
  /**
   * ITEM_FLAG_D (122) and ITEM_FLAG_E (123) are word 1 flags at value bits 5 and 4.
   */
  public static short ITEM_FLAG_D = 122;
  public static short ITEM_FLAG_E = 123;
  public static short STYLE_ID = 913;
  public static short BLEND_MODE = 912;
  /**
   * 189 is block 2 slot 61: word 2, value bit 2, mask bit 18.
   */
  public static short TERTIARY_TEXT_FLAG = 189;

  /**
   * Words per flag bitmap; 32 words cover ids 0..2047. setBitFlagIfChanged ignores arrays of any
   * other length.
   */
  public static byte bitmapLength = 32;

  /**
   * A simple property of id; flag marks its value as a picture index.
   */
  public static IntProperty createEntry(short id, boolean flag, int value)
  {
    // 0x4000 is ORed into the id, so for example id 260 with flag true becomes 0x4104.
    return new IntProperty((short) (flag ? id | 0x4000 : id), value);
  }

  /**
   * Records value for id only when it differs from the PropertyDefaults default: with a default of
   * 0, value 0 adds nothing and returns false, while value 5 appends an IntProperty and returns
   * true. A null changes list always yields false, and an id with no default is always recorded.
   */
  public static boolean applyIntValue(short id, int value, boolean flag, ShapeOptions changes)
  {
    boolean added;
    if (changes == null)
    {
      added = false;
    }
    else
    {
      // The default is read as an Integer, so this path serves ids whose default is an int value.
      Integer current = (Integer) PropertyDefaults.getDefaultValue(id);
      if (current != null && current.intValue() == value)
      {
        added = false;
      }
      else
      {
        changes.add(createEntry(id, flag, value));
        added = true;
      }
    }
    return added;
  }

  // Each int of the bitmap holds 16 value bits (low half) and 16 "is set" bits (high half).
  public static boolean setFlag(short id, boolean value, int[] flags)
  {
    // Unlike setBitFlagIfChanged, this checks neither the default nor the array length: flags must
    // be non-null and reach index id / 64, else the array access throws. Ids outside the flag
    // slots leave flags untouched and return false.
    boolean result = true;
    if (isFlagProperty(id))
    {
      // The byte cast is exact for ids up to 8191; ids 0..2047 give words 0..31.
      byte word = (byte) (id / 64);
      // The mask bit is set whether value is true or false, marking the flag as written; for id
      // 127 this sets bit 16 of word 1, then sets or clears bit 0.
      flags[word] |= 1 << getBitOffset(id);
      if (value)
        flags[word] |= 1 << (byte) (~id & 0xf);
      else
        flags[word] &= ~(1 << (byte) (~id & 0xf));
    }
    else
    {
      result = false;
    }
    return result;
  }

  /**
   * Arrays are compared by reference: a new array with identical bytes still counts as a change
   * and is added, while passing the same array as value and oldValue adds nothing. A null changes
   * list also returns false.
   */
  public static boolean setComplexProperty(short id, byte[] value, byte[] oldValue, boolean flag, ShapeOptions changes)
  {
    boolean added;
    if (value != oldValue && changes != null)
    {
      // 0x8000 is always set on these entries and 0x4000 only when flag is true; as a short the
      // result is negative, e.g. 326 becomes 0x8146.
      changes.add(new BinaryProperty((short) (id | 0x8000 | (flag ? 0x4000 : 0)), value));
      added = true;
    }
    else
    {
      added = false;
    }
    return added;
  }

  // Ids whose low six bits are 48..63 are boolean flags stored in the bitmap.
  private static boolean isFlagProperty(short id)
  {
    // For example 190 & 0x3f = 62 counts as a flag, while 138 & 0x3f = 10 does not.
    return (id & 0x3f) >= 48;
  }

  public static byte getRowIndex(short id)
  {
    // The same word index that setFlag and setBitFlagIfChanged compute inline.
    return (byte) (id / 64);
  }

  public static byte getBitIndex(short id)
  {
    // Mirrors the slot so slot 63 gets bit 0 and slot 48 gets bit 15: for 127, 127 & 0xf = 15,
    // inverted to 0.
    return (byte) (~id & 0xf);
  }

  public static byte getBitOffset(short id)
  {
    // Adding 16 moves the bit into the high half, giving 16..31.
    return (byte) ((byte) (~id & 0xf) + 16);
  }

  /**
   * Unlike applyIntValue, this adds the entry without comparing it to any default, so a default
   * value is still written; only a null changes list makes it return false.
   */
  public static boolean setGradientProperty(short id, int value, boolean flag, ShapeOptions changes)
  {
    boolean added;
    if (changes == null)
    {
      added = false;
    }
    else
    {
      changes.add(createEntry(id, flag, value));
      added = true;
    }
    return added;
  }

  public static boolean setBitFlagIfChanged(short id, boolean value, int[] flags)
  {
    boolean changed;
    // A null array, or one of any length other than 32, returns false and is left untouched.
    if (flags != null && flags.length == bitmapLength)
    {
      // The default check runs before the flag-slot check, so a value equal to its default is
      // never marked as written, even for a flag id; the default is read as a Boolean.
      Boolean current = (Boolean) PropertyDefaults.getDefaultValue(id);
      if (current != null && current.booleanValue() == value)
      {
        changed = false;
      }
      else if (isFlagProperty(id))
      {
        // From here the update matches setFlag: mask bit on, value bit set or cleared.
        byte word = (byte) (id / 64);
        flags[word] |= 1 << getBitOffset(id);
        if (value)
          flags[word] |= 1 << (byte) (~id & 0xf);
        else
          flags[word] &= ~(1 << (byte) (~id & 0xf));
        changed = true;
      }
      else
      {
        changed = false;
      }
    }
    else
    {
      changed = false;
    }
    return changed;
  }

  public static short toCode(byte group)
  {
    // Shifting by 6 multiplies by 64 and adding 63 picks the block's last slot: 1 gives 127, which
    // is GROUP_1_BOOLEANS.
    return (short) ((short) ((short) (group | 0) << 6) + 63);
  }
}
