/*
 * Host-supplied table that maps string keys to int ids through six lookup kinds and returns text
 * by id or by key.
 */
package unnamed;

public interface StringTable {
   int lookupCode(String key);

   int lookupName(String key);

   int lookupLabel(String key);

   int lookupTitle(String key);

   int lookupStyle(String key);

   int lookupValue(String key);

   String getString(int id);

   String getString(String key);
}
