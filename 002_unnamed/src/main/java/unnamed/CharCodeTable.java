package unnamed;

/**
 * Ids of properties, grouped in blocks of 64. id / 64 picks the block and id & 0x3f picks the slot
 * within it. Slots 48..63 of each block are boolean flags kept in an int bitmap. The other slots
 * carry int or byte values passed through change lists.
 */
public final class CharCodeTable
{
  public static short prop0 = 0;
  public static short prop4 = 4;
  public static short prop119 = 119;
  public static short prop120 = 120;
  public static short prop121 = 121;
  public static short prop122 = 122;
  public static short prop123 = 123;
  public static short prop124 = 124;
  public static short prop125 = 125;
  public static short prop126 = 126;
  public static short prop127 = 127;
  public static short prop128 = 128;
  public static short prop129 = 129;
  public static short prop130 = 130;
  public static short prop131 = 131;
  public static short prop132 = 132;
  public static short prop133 = 133;
  public static short prop134 = 134;
  public static short prop135 = 135;
  public static short prop136 = 136;
  public static short prop137 = 137;
  public static short prop138 = 138;
  public static short prop139 = 139;
  public static short prop187 = 187;
  public static short prop188 = 188;
  public static short prop189 = 189;
  public static short prop190 = 190;
  public static short prop191 = 191;
  public static short prop8210 = 8210;
  public static short prop192 = 192;
  public static short prop193 = 193;
  public static short prop194 = 194;
  public static short prop195 = 195;
  public static short prop196 = 196;
  public static short prop197 = 197;
  public static short prop198 = 198;
  /**
   * 240..255 are slots 48..63 of block 3, so setFlag treats these ids as flags.
   */
  public static short prop240 = 240;
  public static short prop241 = 241;
  public static short prop242 = 242;
  public static short prop243 = 243;
  public static short prop244 = 244;
  public static short prop245 = 245;
  public static short prop246 = 246;
  public static short prop247 = 247;
  public static short prop248 = 248;
  public static short prop249 = 249;
  public static short prop250 = 250;
  public static short prop251 = 251;
  public static short prop252 = 252;
  public static short prop253 = 253;
  public static short prop254 = 254;
  public static short prop255 = 255;
  public static short prop256 = 256;
  public static short prop257 = 257;
  public static short prop258 = 258;
  public static short prop259 = 259;
  public static short prop260 = 260;
  public static short prop261 = 261;
  public static short prop262 = 262;
  public static short prop263 = 263;
  public static short prop264 = 264;
  public static short prop265 = 265;
  public static short prop266 = 266;
  public static short prop267 = 267;
  public static short prop268 = 268;
  public static short prop269 = 269;
  public static short prop270 = 270;
  public static short prop271 = 271;
  public static short prop272 = 272;
  public static short prop273 = 273;
  public static short prop282 = 282;
  /**
   * 316 - 256 = 60, so ids 316..319 are flag slots of block 4, and 320 starts block 5 at slot 0.
   */
  public static short prop316 = 316;
  public static short prop317 = 317;
  public static short prop318 = 318;
  public static short prop319 = 319;
  public static short prop320 = 320;
  public static short prop321 = 321;
  public static short prop322 = 322;
  public static short prop323 = 323;
  public static short prop324 = 324;
  public static short prop325 = 325;
  public static short prop326 = 326;
  public static short prop327 = 327;
  public static short prop328 = 328;
  public static short prop329 = 329;
  public static short prop330 = 330;
  public static short prop331 = 331;
  public static short prop332 = 332;
  public static short prop333 = 333;
  public static short prop334 = 334;
  public static short prop335 = 335;
  public static short prop336 = 336;
  /**
   * Several names share one value (337, 338, 341, 342, 343 and others below), so code comparing
   * ids cannot tell such pairs apart.
   */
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
  public static short prop378 = 378;
  public static short prop379 = 379;
  public static short prop380 = 380;
  public static short prop381 = 381;
  public static short prop382 = 382;
  public static short prop383 = 383;
  public static short prop384 = 384;
  public static short prop385 = 385;
  public static short prop386 = 386;
  public static short prop387 = 387;
  public static short prop388 = 388;
  public static short prop389 = 389;
  public static short prop390 = 390;
  public static short prop391 = 391;
  public static short prop392 = 392;
  public static short prop393 = 393;
  public static short prop394 = 394;
  public static short prop395 = 395;
  public static short prop396 = 396;
  public static short prop397 = 397;
  public static short prop398 = 398;
  public static short prop399 = 399;
  public static short prop400 = 400;
  public static short prop401 = 401;
  public static short prop402 = 402;
  public static short prop403 = 403;
  public static short prop404 = 404;
  public static short prop405 = 405;
  public static short prop406 = 406;
  public static short prop407 = 407;
  public static short prop408 = 408;
  public static short prop409 = 409;
  public static short prop410 = 410;
  public static short prop411 = 411;
  public static short prop412 = 412;
  public static short prop441 = 441;
  public static short prop442a = 442;
  public static short prop442b = 442;
  public static short prop443 = 443;
  public static short prop444 = 444;
  public static short prop445 = 445;
  public static short prop446 = 446;
  public static short prop447 = 447;
  public static short prop448 = 448;
  public static short prop449 = 449;
  public static short prop450 = 450;
  public static short prop451 = 451;
  public static short prop452 = 452;
  public static short prop453 = 453;
  public static short prop454 = 454;
  public static short prop455 = 455;
  public static short prop456 = 456;
  public static short prop457 = 457;
  public static short prop458 = 458;
  public static short prop459 = 459;
  public static short prop460 = 460;
  public static short prop461 = 461;
  public static short prop462 = 462;
  public static short prop463 = 463;
  public static short prop464 = 464;
  public static short prop465 = 465;
  public static short prop466 = 466;
  public static short prop467 = 467;
  public static short prop468 = 468;
  public static short prop469 = 469;
  public static short prop470 = 470;
  public static short prop471 = 471;
  public static short prop507 = 507;
  public static short prop508 = 508;
  public static short prop509 = 509;
  public static short prop510 = 510;
  public static short prop511 = 511;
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
  public static short prop763 = 763;
  public static short prop764 = 764;
  public static short prop765 = 765;
  public static short prop766 = 766;
  public static short prop767 = 767;
  public static short prop769 = 769;
  public static short prop771 = 771;
  public static short prop772 = 772;
  public static short prop773 = 773;
  public static short prop774 = 774;
  public static short prop777 = 777;
  public static short prop778 = 778;
  public static short prop779 = 779;
  public static short prop826 = 826;
  public static short prop827 = 827;
  public static short prop828 = 828;
  public static short prop830 = 830;
  public static short prop831 = 831;
  public static short prop832 = 832;
  public static short prop833 = 833;
  public static short prop834 = 834;
  public static short prop835 = 835;
  public static short prop836 = 836;
  public static short prop837 = 837;
  public static short prop889 = 889;
  public static short prop890 = 890;
  public static short prop891 = 891;
  public static short prop892 = 892;
  public static short prop893 = 893;
  public static short prop894 = 894;
  public static short prop895 = 895;
  public static short prop896 = 896;
  public static short prop897 = 897;
  public static short prop898 = 898;
  public static short prop899 = 899;
  public static short prop900 = 900;
  public static short prop901 = 901;
  public static short prop902 = 902;
  public static short prop903 = 903;
  public static short prop904 = 904;
  public static short prop909 = 909;
  public static short prop911a = 911;
  public static short prop911b = 911;
  public static short prop912a = 912;
  public static short prop912b = 912;
  public static short prop913a = 913;
  public static short prop913b = 913;
  public static short prop914a = 914;
  public static short prop914b = 914;
  public static short prop915 = 915;
  public static short prop916 = 916;
  public static short prop917 = 917;
  public static short prop918 = 918;
  public static short prop923 = 923;
  public static short prop924 = 924;
  public static short prop925 = 925;
  public static short prop926 = 926;
  public static short prop927 = 927;
  public static short prop928 = 928;
  public static short prop937 = 937;
  public static short prop944 = 944;
  public static short prop945 = 945;
  public static short prop946 = 946;
  public static short prop947 = 947;
  public static short prop948a = 948;
  public static short prop948b = 948;
  public static short prop949 = 949;
  public static short prop950 = 950;
  public static short prop951 = 951;
  public static short prop952 = 952;
  public static short prop953 = 953;
  public static short prop954 = 954;
  public static short prop955 = 955;
  public static short prop956 = 956;
  public static short prop957 = 957;
  public static short prop958 = 958;
  public static short prop959 = 959;
  public static short prop1086 = 1086;
  public static short prop1087 = 1087;
  public static short prop1280a = 1280;
  public static short prop1281 = 1281;
  public static short prop1284 = 1284;
  public static short prop1285 = 1285;
  public static short prop1286 = 1286;
  public static short prop1287 = 1287;
  public static short prop1288 = 1288;
  public static short prop1289 = 1289;
  public static short prop1338 = 1338;
  public static short prop1339 = 1339;
  public static short prop1340 = 1340;
  public static short prop1341 = 1341;
  public static short prop1342 = 1342;
  /**
   * 1343 is the last id of block 20 (20 * 64 + 63), the value groupLastId((byte) 20) returns. As a
   * flag it maps to word 20, value bit 0 and mask bit 16.
   */
  public static short prop1343a = 1343;
  public static short prop1343b = 1343;
  public static short prop1792 = 1792;
  public static short prop1855 = 1855;
  public static short prop1852 = 1852;
  public static short prop1984 = 1984;
  public static short prop1985 = 1985;
  public static short prop1986 = 1986;
  public static short prop1987 = 1987;
  public static short prop1988 = 1988;
  public static short prop1989 = 1989;
  public static short prop1280b = 1280;
  /**
   * Words per flag bitmap; 32 words cover ids 0..2047. setFlagIfChanged ignores arrays of any
   * other length.
   */
  public static byte bitmapLength = 32;

  /**
   * The second constructor argument is always false here; callers choose only flag and value.
   */
  public static IntPropertyChange createIntChange(short id, boolean flag, int value)
  {
    return new IntPropertyChange(id, false, flag, value);
  }

  /**
   * Adds a change only when value differs from the stored one, and returns true only when
   * something was added. A null list adds nothing and returns false. A missing stored value (null)
   * always counts as a change. The stored value for id must be an Integer or null, or the cast
   * throws ClassCastException.
   */
  public static boolean addIfChanged(short id, int value, boolean flag, PropertyChangeList changes)
  {
    boolean added;
    if (changes == null)
    {
      added = false;
    }
    else
    {
      Integer current = (Integer) PropertyValues.getValue(id);
      if (current != null && current.intValue() == value)
      {
        added = false;
      }
      else
      {
        changes.add(createIntChange(id, flag, value));
        added = true;
      }
    }
    return added;
  }

  /**
   * Same rule as the list overload, applied to a PropertyChangeSet.
   */
  public static boolean addIfChanged(short id, int value, boolean flag, PropertyChangeSet changes)
  {
    boolean added;
    if (changes == null)
    {
      added = false;
    }
    else
    {
      Integer current = (Integer) PropertyValues.getValue(id);
      if (current != null && current.intValue() == value)
      {
        added = false;
      }
      else
      {
        changes.add(createIntChange(id, flag, value));
        added = true;
      }
    }
    return added;
  }

  // Each int of the bitmap holds 16 value bits (low half) and 16 "is set" bits (high half).
  public static boolean setFlag(short id, boolean value, int[] flags)
  {
    // Non-flag ids leave flags untouched and return false. flags must be non-null and long enough
    // for index id / 64.
    boolean result = true;
    if (isFlagProperty(id))
    {
      byte word = (byte) (id / 64);
      // The mask bit is set whether value is true or false, so a cleared value bit still reads as
      // explicitly set. Example: id 250 gives word 3, slot 58, low four bits 10, value bit 5 and
      // mask bit 21.
      flags[word] |= 1 << flagMaskBit(id);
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

  public static boolean addBytesIfChanged(short id, byte[] value, byte[] oldValue, boolean flag, PropertyChangeList changes)
  {
    boolean added;
    // Compares array references, not contents. A distinct array with equal bytes is still
    // recorded, and the same array passed twice is not.
    if (value != oldValue && changes != null)
    {
      changes.add(new BytesPropertyChange(id, flag, value));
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
    return (id & 0x3f) >= 48;
  }

  public static byte flagWordIndex(short id)
  {
    return (byte) (id / 64);
  }

  /**
   * Reverses the slot order: low four bits 0 map to bit 15, and 15 maps to bit 0. Only meaningful
   * for flag ids.
   */
  public static byte flagValueBit(short id)
  {
    return (byte) (~id & 0xf);
  }

  /**
   * The same position shifted into the high half (bits 16..31), e.g. low four bits 0 give bit 31.
   */
  public static byte flagMaskBit(short id)
  {
    return (byte) ((byte) (~id & 0xf) + 16);
  }

  /**
   * Adds unconditionally unless the list is null, with no comparison against the stored value.
   */
  public static boolean addChange(short id, int value, boolean flag, PropertyChangeList changes)
  {
    boolean added;
    if (changes == null)
    {
      added = false;
    }
    else
    {
      changes.add(createIntChange(id, flag, value));
      added = true;
    }
    return added;
  }

  /**
   * Writes the flag only when flags holds exactly bitmapLength words, the id is a flag slot, and
   * the stored Boolean differs or is missing. Returns true only when the bitmap was written. The
   * stored value must be a Boolean or null, or the cast throws.
   */
  public static boolean setFlagIfChanged(short id, boolean value, int[] flags)
  {
    boolean changed;
    if (flags != null && flags.length == bitmapLength)
    {
      Boolean current = (Boolean) PropertyValues.getValue(id);
      if (current != null && current.booleanValue() == value)
      {
        changed = false;
      }
      else if (isFlagProperty(id))
      {
        byte word = (byte) (id / 64);
        flags[word] |= 1 << flagMaskBit(id);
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

  /**
   * Highest id in a 64-id group, (group << 6) + 63, e.g. group 3 gives 255. group | 0 leaves the
   * value unchanged.
   */
  public static short groupLastId(byte group)
  {
    return (short) ((short) ((short) (group | 0) << 6) + 63);
  }
}
