package co.valmera.app.data.model;

/**
 * A language the app can be shown in, the variable of item_language.
 */
public class LocaleModel {
}
