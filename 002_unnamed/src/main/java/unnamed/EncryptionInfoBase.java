package unnamed;

/**
 * The common base of the settings that encrypt or decrypt an Office binary document.
 */
public abstract class EncryptionInfoBase
{
}
