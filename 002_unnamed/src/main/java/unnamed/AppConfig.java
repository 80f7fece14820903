/*
 * Holds process-wide configuration in static fields. A static initializer sets defaults and the
 * language-to-tag table. Constructing an AppConfig reads server URLs, pay settings and a numeric
 * language id from the string table that Environment2 returns, then overwrites those statics. The
 * language id picks uiLanguage, which then decides how checkUpdateServerUrl is rewritten and which
 * tag ends up in uiLanguageCode. The instance stores nothing itself, so every construction
 * replaces the values that all readers see: the constructor must run before anything reads the
 * URL, pay or language fields, and running it twice keeps only the last result.
 */
package unnamed;

import android.content.Context;

import java.util.Date;
import java.util.HashMap;

public final class AppConfig {
   /**
    * Starts as UILanguage_english from the static initializer. The constructor changes it only
    * when the language id matches one of its cases, so an unmatched id leaves the earlier value in
    * place.
    */
   public static UiLanguage uiLanguage;
   /**
    * Set only at the end of the constructor, from languageCodes. It stays null until then, and it
    * is null for UILanguage_unknown, which has no entry in the map.
    */
   public static String uiLanguageCode;
   /**
    * Set from the constructor argument; InfoFeedManager.buildFeedUrl puts it into the feed query.
    */
   public static String clientId;

   static {
      // Runs once, when the class is first used and before any constructor. The three final fields
      // below are assigned here and nowhere else, which Java requires for static finals that have
      // no initializer.
      uiLanguage = UiLanguage.UILanguage_english;
      // Only the array reference is final, so callers can still overwrite its elements.
      storagePrefixes = new String[]{"/mnt/", "/emmc/"};
      // The deprecated Date constructor counts the year from 1900 and the month from zero, and
      // reads the fields in the device's default time zone, so the resulting instant depends on
      // that zone; Date is also mutable behind the final reference.
      freeEndDate = new Date(111, 11, 31, 23, 59, 59);
      // An anonymous HashMap subclass fills itself in its instance initializer. It maps every
      // UiLanguage constant except UILanguage_unknown to a tag, so get returns null only for that
      // constant.
      languageCodes = new HashMap<UiLanguage, String>() {
         // HashMap is Serializable, so the anonymous subclass carries its own serialVersionUID to
         // keep its serialized form fixed.
         private static final long serialVersionUID = 8885696720528563633L;

         {
            this.put(UiLanguage.UILanguage_english, "en-US");
            this.put(UiLanguage.UILanguage_chinese, "zh-CN");
            this.put(UiLanguage.UILanguage_japan, "ja-JP");
            this.put(UiLanguage.UILanguage_taiwan, "zh-TW");
            this.put(UiLanguage.UILanguage_hongkong, "zh-HK");
            this.put(UiLanguage.UILanguage_germany, "de-DE");
            this.put(UiLanguage.UILanguage_french, "fr-FR");
            this.put(UiLanguage.UILanguage_russian, "ru-RU");
            this.put(UiLanguage.UILanguage_swedish, "sv-SE");
            this.put(UiLanguage.UILanguage_PT_BR, "pt-BR");
            this.put(UiLanguage.UILanguage_PT_EU, "pt-PT");
            this.put(UiLanguage.UILanguage_korean, "ko-KR");
            this.put(UiLanguage.UILanguage_spanish_eu, "es-ES");
            this.put(UiLanguage.UILanguage_spanish_mx, "es-MX");
            this.put(UiLanguage.UILanguage_italian, "it-IT");
            // A few tags have no region part ("sr", "bs", "ar"), so code that splits tags on "-"
            // must allow a single part.
            this.put(UiLanguage.UILanguage_Serbian, "sr");
            this.put(UiLanguage.UILanguage_Bosnian, "bs");
            this.put(UiLanguage.UILanguage_Macedonian, "mk-MK");
            this.put(UiLanguage.UILanguage_Bulgarian, "bg-BG");
            this.put(UiLanguage.UILanguage_Ukrainian, "uk-UA");
            this.put(UiLanguage.UILanguage_Greek, "el-GR");
            this.put(UiLanguage.UILanguage_Norwegian, "nn-NO");
            this.put(UiLanguage.UILanguage_Danish, "da-DK");
            this.put(UiLanguage.UILanguage_Czech, "cs-CZ");
            this.put(UiLanguage.UILanguage_Hungarian, "hu-HU");
            this.put(UiLanguage.UILanguage_Slovak, "sk-SK");
            this.put(UiLanguage.UILanguage_Polish, "pl-PL");
            this.put(UiLanguage.UILanguage_Romanian, "ro-RO");
            this.put(UiLanguage.UILanguage_Finnish, "fi-FI");
            this.put(UiLanguage.UILanguage_Estonian, "et-EE");
            this.put(UiLanguage.UILanguage_Latvian, "lv-LV");
            this.put(UiLanguage.UILanguage_Lithuanian, "lt-LT");
            this.put(UiLanguage.UILanguage_Slovenian, "sl-SI");
            this.put(UiLanguage.UILanguage_Croatian, "hr-HR");
            this.put(UiLanguage.UILanguage_Turkish, "tr-TR");
            this.put(UiLanguage.UILanguage_Vietnamese, "vi-VN");
            // Indonesian is stored as "in-ID", not "id-ID"; code that compares tags must use this
            // exact string.
            this.put(UiLanguage.UILanguage_Indonesia, "in-ID");
            this.put(UiLanguage.UILanguage_Dutch, "nl-NL");
            this.put(UiLanguage.UILanguage_Malay, "ms-MY");
            this.put(UiLanguage.UILanguage_Thai, "th-TH");
            this.put(UiLanguage.UILanguage_Hindi, "hi-IN");
            this.put(UiLanguage.UILanguage_Arabic, "ar");
            this.put(UiLanguage.UILanguage_Farsi, "fa-IR");
         }
      };
   }

   /**
    * Steps run in a fixed order: string-table values first, then the language, then payTryDays,
    * then the update URL (which depends on both), and finally the tag and the client id.
    */
   public AppConfig(Context context, String clientId) {
      // The same table is fetched again for pay_trydays further down.
      StringTable stringTable = Environment2.getStringTable();

      checkUpdateServerUrl = stringTable.getString("checkupdate_server_url");
      payServerUrl = stringTable.getString("pay_server_url");
      payServerUrlNos = stringTable.getString("pay_server_url_nos");
      payBusinessCode = stringTable.getString("pay_businesscode");
      onlineTemplateRequestServerUrl = stringTable.getString("online_template_request_server_url");
      onlineTemplateRequestCdnUrl = stringTable.getString("online_template_request_cdn_url");
      // The id is text, and each case compares a literal with equals on it, so a null or unlisted
      // value matches nothing and falls through.
      String languageId = stringTable.getString("public_app_language");
      // For example, "2052" gives UILanguage_chinese and "1065" gives UILanguage_Farsi; the same
      // strings appear again in the URL chain below.
      if("2052".equals(languageId)) {
         uiLanguage = UiLanguage.UILanguage_chinese;
      } else if("1033".equals(languageId)) {
         uiLanguage = UiLanguage.UILanguage_english;
      } else if("3076".equals(languageId)) {
         uiLanguage = UiLanguage.UILanguage_hongkong;
      } else if("1028".equals(languageId)) {
         uiLanguage = UiLanguage.UILanguage_taiwan;
      } else if("1041".equals(languageId)) {
         uiLanguage = UiLanguage.UILanguage_japan;
      } else if("1031".equals(languageId)) {
         uiLanguage = UiLanguage.UILanguage_germany;
      } else if("1036".equals(languageId)) {
         uiLanguage = UiLanguage.UILanguage_french;
      } else if("1049".equals(languageId)) {
         uiLanguage = UiLanguage.UILanguage_russian;
      } else if("1053".equals(languageId)) {
         uiLanguage = UiLanguage.UILanguage_swedish;
      } else if("1046".equals(languageId)) {
         uiLanguage = UiLanguage.UILanguage_PT_BR;
      } else if("2070".equals(languageId)) {
         uiLanguage = UiLanguage.UILanguage_PT_EU;
      } else if("1042".equals(languageId)) {
         uiLanguage = UiLanguage.UILanguage_korean;
      } else if("3082".equals(languageId)) {
         uiLanguage = UiLanguage.UILanguage_spanish_eu;
      } else if("2058".equals(languageId)) {
         uiLanguage = UiLanguage.UILanguage_spanish_mx;
      } else if("1040".equals(languageId)) {
         uiLanguage = UiLanguage.UILanguage_italian;
      } else if("2074".equals(languageId)) {
         uiLanguage = UiLanguage.UILanguage_Serbian;
      } else if("5146".equals(languageId)) {
         uiLanguage = UiLanguage.UILanguage_Bosnian;
      } else if("1071".equals(languageId)) {
         uiLanguage = UiLanguage.UILanguage_Macedonian;
      } else if("1026".equals(languageId)) {
         uiLanguage = UiLanguage.UILanguage_Bulgarian;
      } else if("1058".equals(languageId)) {
         uiLanguage = UiLanguage.UILanguage_Ukrainian;
      } else if("1032".equals(languageId)) {
         uiLanguage = UiLanguage.UILanguage_Greek;
      } else if("1044".equals(languageId)) {
         uiLanguage = UiLanguage.UILanguage_Norwegian;
      } else if("1030".equals(languageId)) {
         uiLanguage = UiLanguage.UILanguage_Danish;
      } else if("1029".equals(languageId)) {
         uiLanguage = UiLanguage.UILanguage_Czech;
      } else if("1038".equals(languageId)) {
         uiLanguage = UiLanguage.UILanguage_Hungarian;
      } else if("1051".equals(languageId)) {
         uiLanguage = UiLanguage.UILanguage_Slovak;
      } else if("1045".equals(languageId)) {
         uiLanguage = UiLanguage.UILanguage_Polish;
      } else if("1048".equals(languageId)) {
         uiLanguage = UiLanguage.UILanguage_Romanian;
      } else if("1035".equals(languageId)) {
         uiLanguage = UiLanguage.UILanguage_Finnish;
      } else if("1061".equals(languageId)) {
         uiLanguage = UiLanguage.UILanguage_Estonian;
      } else if("1062".equals(languageId)) {
         uiLanguage = UiLanguage.UILanguage_Latvian;
      } else if("1063".equals(languageId)) {
         uiLanguage = UiLanguage.UILanguage_Lithuanian;
      } else if("1060".equals(languageId)) {
         uiLanguage = UiLanguage.UILanguage_Slovenian;
      } else if("1050".equals(languageId)) {
         uiLanguage = UiLanguage.UILanguage_Croatian;
      } else if("1055".equals(languageId)) {
         uiLanguage = UiLanguage.UILanguage_Turkish;
      } else if("1066".equals(languageId)) {
         uiLanguage = UiLanguage.UILanguage_Vietnamese;
      } else if("1057".equals(languageId)) {
         uiLanguage = UiLanguage.UILanguage_Indonesia;
      } else if("1043".equals(languageId)) {
         uiLanguage = UiLanguage.UILanguage_Dutch;
      } else if("1086".equals(languageId)) {
         uiLanguage = UiLanguage.UILanguage_Malay;
      } else if("1054".equals(languageId)) {
         uiLanguage = UiLanguage.UILanguage_Thai;
      } else if("1081".equals(languageId)) {
         uiLanguage = UiLanguage.UILanguage_Hindi;
      } else if("1025".equals(languageId)) {
         uiLanguage = UiLanguage.UILanguage_Arabic;
      } else if("1065".equals(languageId)) {
         uiLanguage = UiLanguage.UILanguage_Farsi;
      }

      feedbackServerUrl = stringTable.getString("feedback_server_url");
      // Integer.valueOf throws NumberFormatException when the value is missing or is not a plain
      // integer. That exception leaves the constructor before the update URL is rewritten and
      // before uiLanguageCode and clientId are set. The Integer is unboxed into the int field.
      payTryDays = Integer.valueOf(Environment2.getStringTable().getString("pay_trydays"));
      // Three outcomes, decided by build flags and language: international pad builds get
      // "i18nhd", non-international builds other than German get a per-language form, and every
      // other case gets "i18n".
      if(BuildFlags.isI18nVersion() && BuildFlags.isPadVersion()) {
         checkUpdateServerUrl = PathUtil.format(checkUpdateServerUrl, "i18nhd");
      } else if(!BuildFlags.isI18nVersion() && uiLanguage != UiLanguage.UILanguage_germany) {
         // Japanese replaces the table URL with a fixed literal instead of formatting it. It is
         // also the only path that overrides payTryDays.
         if(UiLanguage.UILanguage_japan == uiLanguage) {
            checkUpdateServerUrl = "http://versions.example/check1041";
            String channelID = Environment2.getDialogHandler().getChannel();
            // For these two channel values the table value for payTryDays is replaced by 7; any
            // other channel, including null, keeps it.
            if("c1.0t".equals(channelID) || "c1.1t".equals(channelID)) {
               payTryDays = 7;
            }
         } else {
            // Works on a local copy and writes checkUpdateServerUrl once, after the chain.
            String url = checkUpdateServerUrl;
            // Each branch passes back the same id string that the first chain matched for that
            // language; for example, UILanguage_Thai goes back to "1054". Adding a language means
            // updating the enum, languageCodes and both chains together.
            if(UiLanguage.UILanguage_chinese == uiLanguage) {
               url = PathUtil.format(url, "2052");
            } else if(UiLanguage.UILanguage_english == uiLanguage) {
               url = PathUtil.format(url, "1033");
            } else if(UiLanguage.UILanguage_hongkong == uiLanguage) {
               url = PathUtil.format(url, "3076");
            } else if(UiLanguage.UILanguage_taiwan == uiLanguage) {
               url = PathUtil.format(url, "1028");
            } else if(UiLanguage.UILanguage_japan == uiLanguage) {
               url = PathUtil.format(url, "1041");
            } else if(UiLanguage.UILanguage_germany == uiLanguage) {
               url = PathUtil.format(url, "1031");
            } else if(UiLanguage.UILanguage_french == uiLanguage) {
               url = PathUtil.format(url, "1036");
            } else if(UiLanguage.UILanguage_russian == uiLanguage) {
               url = PathUtil.format(url, "1049");
            } else if(UiLanguage.UILanguage_swedish == uiLanguage) {
               url = PathUtil.format(url, "1053");
            } else if(UiLanguage.UILanguage_PT_BR == uiLanguage) {
               url = PathUtil.format(url, "1046");
            } else if(UiLanguage.UILanguage_PT_EU == uiLanguage) {
               url = PathUtil.format(url, "2070");
            } else if(UiLanguage.UILanguage_korean == uiLanguage) {
               url = PathUtil.format(url, "1042");
            } else if(UiLanguage.UILanguage_spanish_eu == uiLanguage) {
               url = PathUtil.format(url, "3082");
            } else if(UiLanguage.UILanguage_spanish_mx == uiLanguage) {
               url = PathUtil.format(url, "2058");
            } else if(UiLanguage.UILanguage_italian == uiLanguage) {
               url = PathUtil.format(url, "1040");
            } else if(UiLanguage.UILanguage_Serbian == uiLanguage) {
               url = PathUtil.format(url, "2074");
            } else if(UiLanguage.UILanguage_Bosnian == uiLanguage) {
               url = PathUtil.format(url, "5146");
            } else if(UiLanguage.UILanguage_Macedonian == uiLanguage) {
               url = PathUtil.format(url, "1071");
            } else if(UiLanguage.UILanguage_Bulgarian == uiLanguage) {
               url = PathUtil.format(url, "1026");
            } else if(UiLanguage.UILanguage_Ukrainian == uiLanguage) {
               url = PathUtil.format(url, "1058");
            } else if(UiLanguage.UILanguage_Greek == uiLanguage) {
               url = PathUtil.format(url, "1032");
            } else if(UiLanguage.UILanguage_Norwegian == uiLanguage) {
               url = PathUtil.format(url, "1044");
            } else if(UiLanguage.UILanguage_Danish == uiLanguage) {
               url = PathUtil.format(url, "1030");
            } else if(UiLanguage.UILanguage_Czech == uiLanguage) {
               url = PathUtil.format(url, "1029");
            } else if(UiLanguage.UILanguage_Hungarian == uiLanguage) {
               url = PathUtil.format(url, "1038");
            } else if(UiLanguage.UILanguage_Slovak == uiLanguage) {
               url = PathUtil.format(url, "1051");
            } else if(UiLanguage.UILanguage_Polish == uiLanguage) {
               url = PathUtil.format(url, "1045");
            } else if(UiLanguage.UILanguage_Romanian == uiLanguage) {
               url = PathUtil.format(url, "1048");
            } else if(UiLanguage.UILanguage_Finnish == uiLanguage) {
               url = PathUtil.format(url, "1035");
            } else if(UiLanguage.UILanguage_Estonian == uiLanguage) {
               url = PathUtil.format(url, "1061");
            } else if(UiLanguage.UILanguage_Latvian == uiLanguage) {
               url = PathUtil.format(url, "1062");
            } else if(UiLanguage.UILanguage_Lithuanian == uiLanguage) {
               url = PathUtil.format(url, "1063");
            } else if(UiLanguage.UILanguage_Slovenian == uiLanguage) {
               url = PathUtil.format(url, "1060");
            } else if(UiLanguage.UILanguage_Croatian == uiLanguage) {
               url = PathUtil.format(url, "1050");
            } else if(UiLanguage.UILanguage_Turkish == uiLanguage) {
               url = PathUtil.format(url, "1055");
            } else if(UiLanguage.UILanguage_Vietnamese == uiLanguage) {
               url = PathUtil.format(url, "1066");
            } else if(UiLanguage.UILanguage_Indonesia == uiLanguage) {
               url = PathUtil.format(url, "1057");
            } else if(UiLanguage.UILanguage_Dutch == uiLanguage) {
               url = PathUtil.format(url, "1043");
            } else if(UiLanguage.UILanguage_Malay == uiLanguage) {
               url = PathUtil.format(url, "1086");
            } else if(UiLanguage.UILanguage_Thai == uiLanguage) {
               url = PathUtil.format(url, "1054");
            } else if(UiLanguage.UILanguage_Hindi == uiLanguage) {
               url = PathUtil.format(url, "1081");
            } else if(UiLanguage.UILanguage_Arabic == uiLanguage) {
               url = PathUtil.format(url, "1025");
            } else if(UiLanguage.UILanguage_Farsi == uiLanguage) {
               url = PathUtil.format(url, "1065");
            } else {
               url = PathUtil.format(url, "1033");
            }

            checkUpdateServerUrl = url;
         }
      } else {
         // Reached by international builds that are not pad builds, and by German on
         // non-international builds.
         checkUpdateServerUrl = PathUtil.format(checkUpdateServerUrl, "i18n");
      }

      // Runs after uiLanguage is settled, so the tag always matches the language chosen above.
      uiLanguageCode = languageCodes.get(uiLanguage);
      // Qualified with the class name because the parameter of the same name shadows the static
      // field.
      AppConfig.clientId = clientId;
   }

   /**
    * Declared after the static block. Java allows the block to assign it earlier because it is
    * only assigned there by simple name, never read.
    */
   private static final HashMap<UiLanguage, String> languageCodes;
   /**
    * Null before the first construction. It then holds the table value until the branch above
    * rewrites it.
    */
   public static String checkUpdateServerUrl;
   public static String payServerUrl;
   public static String payServerUrlNos;
   public static String payBusinessCode;
   public static String feedbackServerUrl;
   /**
    * Zero until the constructor runs. It then holds pay_trydays, or 7 on the Japanese path for the
    * two listed channels.
    */
   public static int payTryDays;
   /**
    * Like the next field, this is copied from the table unchanged.
    */
   public static String onlineTemplateRequestServerUrl;
   public static String onlineTemplateRequestCdnUrl;

   public final static String[] storagePrefixes;
   public final static Date freeEndDate;

   public enum AppId {
      appID_writer,
      appID_pdf,
      appID_spreadsheet,
      appID_presentation
   }

   /**
    * UILanguage_unknown is the only constant with no language id, no tag and no URL case, and none
    * of the constructor's cases assigns it.
    */
   public enum UiLanguage {
      UILanguage_unknown,
      UILanguage_english,
      UILanguage_chinese,
      UILanguage_japan,
      UILanguage_taiwan,
      UILanguage_hongkong,
      UILanguage_germany,
      UILanguage_french,
      UILanguage_russian,
      UILanguage_swedish,
      UILanguage_PT_BR,
      UILanguage_PT_EU,
      UILanguage_korean,
      UILanguage_spanish_eu,
      UILanguage_spanish_mx,
      UILanguage_italian,
      UILanguage_Serbian,
      UILanguage_Bosnian,
      UILanguage_Macedonian,
      UILanguage_Bulgarian,
      UILanguage_Ukrainian,
      UILanguage_Greek,
      UILanguage_Norwegian,
      UILanguage_Danish,
      UILanguage_Czech,
      UILanguage_Hungarian,
      UILanguage_Slovak,
      UILanguage_Polish,
      UILanguage_Romanian,
      UILanguage_Finnish,
      UILanguage_Estonian,
      UILanguage_Latvian,
      UILanguage_Lithuanian,
      UILanguage_Slovenian,
      UILanguage_Croatian,
      UILanguage_Turkish,
      UILanguage_Vietnamese,
      UILanguage_Indonesia,
      UILanguage_Dutch,
      UILanguage_Malay,
      UILanguage_Thai,
      UILanguage_Hindi,
      UILanguage_Arabic, // 阿拉伯语
      UILanguage_Farsi, // 波斯语
   }
}
