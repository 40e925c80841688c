package com.obvizo.v2.data;

/**
 * The kinds of values the settings name.
 */
public class SettingsConstants {

    /**
     * The ad providers a strategy entry can name, as AdItem holds them.
     */
    public enum AdType { INTERNAL, DFP, ADMOB, FACEBOOK }

    public enum TemplateType { USER_LIST_GRID, USER_LIST_CLASSIC }

    public enum ModuleType { USERLIST }

    public enum AppleButtonStyle { DARK, LIGHT }

    public enum ButtonStyle { SQUARE_ROUNDED_NORMAL }
}
