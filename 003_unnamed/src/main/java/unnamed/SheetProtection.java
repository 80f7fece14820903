/*
 * Holds a sheet's protection settings: a locked switch, a password hash, a permission bitmask and
 * a list of ProtectedRange groups. Each has and set pair tests or changes one bit of flags through
 * hasFlag and setFlag, and the two select setters also keep a matching Denied boolean opposite to
 * their bit. addFromEntry and toEntries translate between groups and ProtectionEntry objects whose
 * ProtectionHeader carries the hash and title. isDefault compares the whole state against the
 * values a new instance starts with.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class SheetProtection {
  public static int selectLockedFlag = 1;
  public static int selectUnlockedFlag = 2;
  public static int formatCellsFlag = 4;
  public static int formatColumnsFlag = 8;
  public static int formatRowsFlag = 16;
  public static int insertColumnsFlag = 32;
  public static int insertRowsFlag = 64;
  public static int insertHyperlinksFlag = 128;
  public static int deleteColumnsFlag = 256;
  public static int deleteRowsFlag = 512;
  public static int sortFlag = 1024;
  public static int autoFilterFlag = 2048;
  public static int pivotTablesFlag = 4096;
  public static int scenariosFlag = 8192;
  public static int editObjectsFlag = 16384;
  
  public boolean locked = false;
  public boolean selectUnlockedDenied = false;
  public boolean selectLockedDenied = false;
  public int passwordHash = 0;
  /**
   * 17408 is sortFlag (1024) plus editObjectsFlag (16384), so a new instance reports only sort and
   * edit objects as set.
   */
  public int flags = 17408;
  private List<ProtectedRange> groups = new ArrayList<>();

  private void setFlag(int flag, boolean enabled) {
    // With flags 17408, for example, setFlag(4, true) gives 17412 and setFlag(1024, false) gives
    // 16384.
    flags = enabled? (flags | flag):(flags & ~flag);
  }

  private boolean hasFlag(int flag) {
    return (flags & flag) != 0;
  }

  public final void addGroup(ProtectedRange group) {
    groups.add(group);
  }

  public final void addFromEntry(ProtectionEntry entry) {
    ProtectedRange group = new ProtectedRange();
    EntryHeader header = entry.getHeader();
    // An entry whose header is not a ProtectionHeader adds no group and is otherwise ignored.
    if (header instanceof ProtectionHeader) {
      ProtectionHeader protectionHeader = (ProtectionHeader) header;
      CellRange3[] ranges = entry.getRanges();
      group.setPasswordHash(protectionHeader.getPasswordHash());
      group.setTitle(protectionHeader.getTitle());
      group.addRanges(ranges);
      addGroup(group);
    }

  }

  public final List<ProtectionEntry> toEntries() {
    List<ProtectionEntry> res = new ArrayList<>();

    for (ProtectedRange group : groups) {
       ProtectionEntry entry = new ProtectionEntry();
       ProtectionHeader header = new ProtectionHeader();
       header.setPasswordHash(group.getPasswordHash());
       header.setTitle(group.getTitle());
       entry.setHeader(header);
       // The ranges are copied into a new array, so the entry's array is separate from the group's
       // list, though the CellRange3 objects themselves are shared.
       List rangeList = group.getRanges();
       entry.setRanges((CellRange3[])rangeList.toArray(new CellRange3[rangeList.size()]));
       res.add(entry);
    }

    return res;
 }

  public final boolean hasSelectLocked() {
    return hasFlag(selectLockedFlag);
  }

  public final boolean hasSelectUnlocked() {
    return hasFlag(selectUnlockedFlag);
  }

  public final boolean hasFormatCells() {
    return hasFlag(formatCellsFlag);
  }

  public final boolean hasFormatColumns() {
    return hasFlag(formatColumnsFlag);
  }

  public final boolean hasFormatRows() {
    return hasFlag(formatRowsFlag);
  }

  public final boolean hasInsertColumns() {
    return hasFlag(insertColumnsFlag);
  }

  public final boolean hasInsertRows() {
    return hasFlag(insertRowsFlag);
  }

  public final boolean hasInsertHyperlinks() {
    return hasFlag(insertHyperlinksFlag);
  }

  public final boolean hasDeleteColumns() {
    return hasFlag(deleteColumnsFlag);
  }

  public final boolean hasDeleteRows() {
    return hasFlag(deleteRowsFlag);
  }

  public final boolean hasSort() {
    return hasFlag(sortFlag);
  }

  public final boolean hasAutoFilter() {
    return hasFlag(autoFilterFlag);
  }

  public final boolean hasPivotTables() {
    return hasFlag(pivotTablesFlag);
  }

  public final boolean hasScenarios() {
    return hasFlag(scenariosFlag);
  }

  public final boolean hasEditObjects() {
    return hasFlag(editObjectsFlag);
  }

  public final boolean isDefault() {
    // All four parts must match a new instance; setSort(false), for example, drops flags to 16384
    // and makes this false even though nothing else changed.
    return !locked && flags == 17408 && !selectLockedDenied && !selectUnlockedDenied;
  }

  public final List<ProtectedRange> getGroups() {
    return groups;
  }

  public final void setAutoFilter(boolean enabled) {
    setFlag(autoFilterFlag, enabled);
  }

  public final void setPivotTables(boolean enabled) {
    setFlag(pivotTablesFlag, enabled);
  }

  public final void setScenarios(boolean enabled) {
    setFlag(scenariosFlag, enabled);
  }

  public final void setEditObjects(boolean enabled) {
    setFlag(editObjectsFlag, enabled);
  }

  public final void setSelectLocked(boolean enabled) {
    // A new instance has both select bits clear and both Denied booleans false; only these two
    // setters tie each boolean to the opposite of its bit.
    setFlag(selectLockedFlag, enabled);
    selectLockedDenied = !enabled;
  }

  public final void setSelectUnlocked(boolean enabled) {
    setFlag(selectUnlockedFlag, enabled);
    selectUnlockedDenied = !enabled;
  }

  public final void setFormatCells(boolean enabled) {
    setFlag(formatCellsFlag, enabled);
  }

  public final void setFormatColumns(boolean enabled) {
    setFlag(formatColumnsFlag, enabled);
  }

  public final void setFormatRows(boolean enabled) {
    setFlag(formatRowsFlag, enabled);
  }

  public final void setInsertColumns(boolean enabled) {
    setFlag(insertColumnsFlag, enabled);
  }

  public final void setInsertRows(boolean enabled) {
    setFlag(insertRowsFlag, enabled);
  }

  public final void setInsertHyperlinks(boolean enabled) {
    setFlag(insertHyperlinksFlag, enabled);
  }

  public final void setDeleteColumns(boolean enabled) {
    setFlag(deleteColumnsFlag, enabled);
  }

  public final void setDeleteRows(boolean enabled) {
    setFlag(deleteRowsFlag, enabled);
  }

  public final void setSort(boolean enabled) {
    setFlag(sortFlag, enabled);
  }

  public final boolean checkPassword(String plainPassword) {
    // Compares hashes only; the plain text is not stored anywhere in this class.
    return PasswordUtil.hashPassword(plainPassword) == passwordHash;
  }

  public final void setPassword(String newPassword) {
    // An empty string clears the hash to 0 without hashing; a null argument throws
    // NullPointerException from length().
    if (newPassword.length() <= 0) {
      passwordHash = 0;
    } else {
      passwordHash = PasswordUtil.hashPassword(newPassword);
    }

  }
}
