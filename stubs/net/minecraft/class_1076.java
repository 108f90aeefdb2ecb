// Stand-in for Minecraft's LanguageManager (class_1076): the chosen game language.
package net.minecraft;

public class class_1076 {
    /** getLanguage: the stand-in runs in English. */
    public String method_4669() { return "en_us"; }
}
