/*
 * Four bullet kinds named after text bullet types, from none to blip.
 */
package unnamed;

public enum BulletType {
    TextBulletType_buNone,
    TextBulletType_buAutoNum,
    TextBulletType_buChar,
    TextBulletType_buBlip
}
