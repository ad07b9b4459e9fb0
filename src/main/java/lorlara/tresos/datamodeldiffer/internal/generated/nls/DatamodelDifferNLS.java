/*
 * Exposes the texts of one resource bundle as static accessor methods on a subclass of NLS. A
 * static initializer first registers the bundle name with ResourceHandler, binding it to a package
 * path and to this class's loader. Every accessor then passes that same name, the same loader and
 * a key constant to an inherited lookup method. Each key appears as an ID_ string constant
 * followed by two methods: one calling getLocalizedMessage and a NONLS_ twin calling getMessage,
 * with any parameters forwarded in order. Two DUMMY overloads stand apart and only convert their
 * arguments to text, with no bundle lookup.
 */
package lorlara.tresos.datamodeldiffer.internal.generated.nls;

import lorlara.tresos.lib2.nls.NLS;
import lorlara.tresos.lib2.util.ResourceHandler;

/**
 * Holds no instance state: every member is static, so callers never need an instance. Because the
 * accessors call getLocalizedMessage and getMessage unqualified from static methods, those
 * inherited methods must themselves be static in NLS, or this class would not compile.
 */
public class DatamodelDifferNLS extends NLS {
  /**
   * Logical bundle name that links registration to lookup. The static block registers under this
   * string, and every accessor passes the same constant, so editing it here keeps both sides
   * aligned. It is private, so outside code reaches this bundle only through the accessors below.
   */
  private static final String RESOURCE_BUNDLE =
      "DatamodelDifferNLS";

  static {
    // Runs once, when the class is initialized. The language guarantees that happens before the
    // first static method here executes, so every accessor finds the bundle already registered.
    // Reading an ID_ constant alone does not trigger this, because those are compile-time
    // constants inlined at the use site. The second argument is the package path where the bundle
    // is looked for. The loader is the one that loaded this class, which is the same loader each
    // accessor supplies.
    ResourceHandler.registerResourceBundle(
        RESOURCE_BUNDLE,
        "lorlara.tresos.datamodeldiffer.internal.generated.resources.nls",
        DatamodelDifferNLS.class.getClassLoader());
  }

  /**
   * Each ID_ constant holds exactly its own name minus the ID_ prefix, and the method pair below
   * uses that same text as its name. Renaming a key therefore means changing the constant, both
   * methods and the bundle entry together.
   */
  public static final String ID_ACTION_SHOW_UNPROCESSED_DIFFS_ONLY =
    "ACTION_SHOW_UNPROCESSED_DIFFS_ONLY";

  /**
   * Passes the bundle name, this class's loader and the key to the inherited getLocalizedMessage,
   * and returns its result unchanged. Nothing follows the key, so the entry is requested without
   * substitution values. Every accessor without a NONLS_ prefix and without parameters has this
   * same shape.
   */
  public static final String ACTION_SHOW_UNPROCESSED_DIFFS_ONLY () {
    return getLocalizedMessage(DatamodelDifferNLS.RESOURCE_BUNDLE,
        DatamodelDifferNLS.class.getClassLoader(),
        DatamodelDifferNLS.ID_ACTION_SHOW_UNPROCESSED_DIFFS_ONLY);
  }

  /**
   * Same bundle, loader and key as the method above, but routed through getMessage instead. The
   * pair differs only in which inherited method is called, so any difference between the two
   * returned texts comes from NLS, not from this class.
   */
  public static final String NONLS_ACTION_SHOW_UNPROCESSED_DIFFS_ONLY () {
    return getMessage(DatamodelDifferNLS.RESOURCE_BUNDLE,
        DatamodelDifferNLS.class.getClassLoader(),
        DatamodelDifferNLS.ID_ACTION_SHOW_UNPROCESSED_DIFFS_ONLY);
  }

  /**
   * Being a public static final String initialized with a literal, this key is copied into the
   * bytecode of any class that reads it. Changing the literal therefore requires recompiling those
   * readers as well.
   */
  public static final String ID_ACTION_UNDO =
    "ACTION_UNDO";

  /**
   * A fresh lookup happens on every call, because nothing is cached here. The returned text
   * reflects whatever the inherited method and ResourceHandler yield at that moment.
   */
  public static final String ACTION_UNDO () {
    return getLocalizedMessage(DatamodelDifferNLS.RESOURCE_BUNDLE,
        DatamodelDifferNLS.class.getClassLoader(),
        DatamodelDifferNLS.ID_ACTION_UNDO);
  }

  /**
   * The final modifier on a static method stops a subclass from hiding it, so calls through this
   * class name always reach this body.
   */
  public static final String NONLS_ACTION_UNDO () {
    return getMessage(DatamodelDifferNLS.RESOURCE_BUNDLE,
        DatamodelDifferNLS.class.getClassLoader(),
        DatamodelDifferNLS.ID_ACTION_UNDO);
  }

  /**
   * Each key is declared just before its two accessors. The accessors reference it through the
   * qualified DatamodelDifferNLS.ID_ name, so all three stay in step only when edited together.
   */
  public static final String ID_ACTION_REDO =
    "ACTION_REDO";

  /**
   * The class literal resolves to this class no matter where the call comes from. The loader
   * passed is therefore always the one that loaded this class, matching the loader given at
   * registration.
   */
  public static final String ACTION_REDO () {
    return getLocalizedMessage(DatamodelDifferNLS.RESOURCE_BUNDLE,
        DatamodelDifferNLS.class.getClassLoader(),
        DatamodelDifferNLS.ID_ACTION_REDO);
  }

  /**
   * The NONLS_ variant receives the identical key, so both methods read the same bundle entry.
   */
  public static final String NONLS_ACTION_REDO () {
    return getMessage(DatamodelDifferNLS.RESOURCE_BUNDLE,
        DatamodelDifferNLS.class.getClassLoader(),
        DatamodelDifferNLS.ID_ACTION_REDO);
  }

  /**
   * The lookup is by string, so a mismatch between this literal and the bundle entry, including
   * case, is not caught at compile time and shows up only when the accessors run.
   */
  public static final String ID_ACTION_APPLY_ADD =
    "ACTION_APPLY_ADD";

  /**
   * Zero-argument accessor: the key is the final argument, so no runtime values accompany this
   * lookup.
   */
  public static final String ACTION_APPLY_ADD () {
    return getLocalizedMessage(DatamodelDifferNLS.RESOURCE_BUNDLE,
        DatamodelDifferNLS.class.getClassLoader(),
        DatamodelDifferNLS.ID_ACTION_APPLY_ADD);
  }

  public static final String NONLS_ACTION_APPLY_ADD () {
    return getMessage(DatamodelDifferNLS.RESOURCE_BUNDLE,
        DatamodelDifferNLS.class.getClassLoader(),
        DatamodelDifferNLS.ID_ACTION_APPLY_ADD);
  }

  /**
   * Apply and reject actions for the same change kind use separate keys, each with its own bundle
   * entry. Editing one never affects the other.
   */
  public static final String ID_ACTION_APPLY_REMOVE =
    "ACTION_APPLY_REMOVE";

  /**
   * Returns whatever the inherited method yields for this key, with no check or trimming here. An
   * absent entry is handled entirely by NLS or ResourceHandler.
   */
  public static final String ACTION_APPLY_REMOVE () {
    return getLocalizedMessage(DatamodelDifferNLS.RESOURCE_BUNDLE,
        DatamodelDifferNLS.class.getClassLoader(),
        DatamodelDifferNLS.ID_ACTION_APPLY_REMOVE);
  }

  public static final String NONLS_ACTION_APPLY_REMOVE () {
    return getMessage(DatamodelDifferNLS.RESOURCE_BUNDLE,
        DatamodelDifferNLS.class.getClassLoader(),
        DatamodelDifferNLS.ID_ACTION_APPLY_REMOVE);
  }

  /**
   * ATTR keys sit beside the plain ADD and REMOVE keys as distinct entries. The shared prefix is
   * only a naming pattern, not a lookup hierarchy.
   */
  public static final String ID_ACTION_APPLY_ATTR_ADD =
    "ACTION_APPLY_ATTR_ADD";

  /**
   * Follows the parameterless pattern: bundle name, loader and key, in exactly that order, as
   * every accessor here passes them.
   */
  public static final String ACTION_APPLY_ATTR_ADD () {
    return getLocalizedMessage(DatamodelDifferNLS.RESOURCE_BUNDLE,
        DatamodelDifferNLS.class.getClassLoader(),
        DatamodelDifferNLS.ID_ACTION_APPLY_ATTR_ADD);
  }

  public static final String NONLS_ACTION_APPLY_ATTR_ADD () {
    return getMessage(DatamodelDifferNLS.RESOURCE_BUNDLE,
        DatamodelDifferNLS.class.getClassLoader(),
        DatamodelDifferNLS.ID_ACTION_APPLY_ATTR_ADD);
  }

  /**
   * Key for the accessor pair just below. Its value equals the constant's suffix, which is the
   * rule every ID_ field in this class keeps.
   */
  public static final String ID_ACTION_APPLY_ATTR_REMOVE =
    "ACTION_APPLY_ATTR_REMOVE";

  /**
   * The space before the empty parameter list has no effect in Java. This method is a plain
   * zero-argument static call.
   */
  public static final String ACTION_APPLY_ATTR_REMOVE () {
    return getLocalizedMessage(DatamodelDifferNLS.RESOURCE_BUNDLE,
        DatamodelDifferNLS.class.getClassLoader(),
        DatamodelDifferNLS.ID_ACTION_APPLY_ATTR_REMOVE);
  }

  public static final String NONLS_ACTION_APPLY_ATTR_REMOVE () {
    return getMessage(DatamodelDifferNLS.RESOURCE_BUNDLE,
        DatamodelDifferNLS.class.getClassLoader(),
        DatamodelDifferNLS.ID_ACTION_APPLY_ATTR_REMOVE);
  }

  /**
   * MOVE keys come as an apply/reject pair, like the add, remove, value, enable, subtree and all
   * keys that follow.
   */
  public static final String ID_ACTION_APPLY_MOVE =
    "ACTION_APPLY_MOVE";

  /**
   * The string returned comes straight from getLocalizedMessage, with no concatenation or
   * formatting done in this class.
   */
  public static final String ACTION_APPLY_MOVE () {
    return getLocalizedMessage(DatamodelDifferNLS.RESOURCE_BUNDLE,
        DatamodelDifferNLS.class.getClassLoader(),
        DatamodelDifferNLS.ID_ACTION_APPLY_MOVE);
  }

  public static final String NONLS_ACTION_APPLY_MOVE () {
    return getMessage(DatamodelDifferNLS.RESOURCE_BUNDLE,
        DatamodelDifferNLS.class.getClassLoader(),
        DatamodelDifferNLS.ID_ACTION_APPLY_MOVE);
  }

  /**
   * Reject counterpart of the key above. It is resolved separately, so the two entries may differ
   * freely in the bundle.
   */
  public static final String ID_ACTION_REJECT_MOVE =
    "ACTION_REJECT_MOVE";

  /**
   * Same call shape as ACTION_APPLY_MOVE. Only the key constant differs.
   */
  public static final String ACTION_REJECT_MOVE () {
    return getLocalizedMessage(DatamodelDifferNLS.RESOURCE_BUNDLE,
        DatamodelDifferNLS.class.getClassLoader(),
        DatamodelDifferNLS.ID_ACTION_REJECT_MOVE);
  }

  public static final String NONLS_ACTION_REJECT_MOVE () {
    return getMessage(DatamodelDifferNLS.RESOURCE_BUNDLE,
        DatamodelDifferNLS.class.getClassLoader(),
        DatamodelDifferNLS.ID_ACTION_REJECT_MOVE);
  }

  /**
   * Like every key here, a bundle entry must exist under exactly this string for the lookup to
   * find it.
   */
  public static final String ID_ACTION_REJECT_ADD =
    "ACTION_REJECT_ADD";

  /**
   * No parameters are accepted, so callers cannot inject values into this entry from here.
   */
  public static final String ACTION_REJECT_ADD () {
    return getLocalizedMessage(DatamodelDifferNLS.RESOURCE_BUNDLE,
        DatamodelDifferNLS.class.getClassLoader(),
        DatamodelDifferNLS.ID_ACTION_REJECT_ADD);
  }

  public static final String NONLS_ACTION_REJECT_ADD () {
    return getMessage(DatamodelDifferNLS.RESOURCE_BUNDLE,
        DatamodelDifferNLS.class.getClassLoader(),
        DatamodelDifferNLS.ID_ACTION_REJECT_ADD);
  }

  /**
   * Paired with ID_ACTION_APPLY_REMOVE as its reject counterpart.
   */
  public static final String ID_ACTION_REJECT_REMOVE =
    "ACTION_REJECT_REMOVE";

  /**
   * Each call passes the loader again rather than storing it, so no state is shared between calls
   * beyond what ResourceHandler registered.
   */
  public static final String ACTION_REJECT_REMOVE () {
    return getLocalizedMessage(DatamodelDifferNLS.RESOURCE_BUNDLE,
        DatamodelDifferNLS.class.getClassLoader(),
        DatamodelDifferNLS.ID_ACTION_REJECT_REMOVE);
  }

  public static final String NONLS_ACTION_REJECT_REMOVE () {
    return getMessage(DatamodelDifferNLS.RESOURCE_BUNDLE,
        DatamodelDifferNLS.class.getClassLoader(),
        DatamodelDifferNLS.ID_ACTION_REJECT_REMOVE);
  }

  /**
   * Reject counterpart of ID_ACTION_APPLY_ATTR_ADD, resolved independently.
   */
  public static final String ID_ACTION_REJECT_ATTR_ADD =
    "ACTION_REJECT_ATTR_ADD";

  /**
   * Zero-argument lookup of the key declared just above.
   */
  public static final String ACTION_REJECT_ATTR_ADD () {
    return getLocalizedMessage(DatamodelDifferNLS.RESOURCE_BUNDLE,
        DatamodelDifferNLS.class.getClassLoader(),
        DatamodelDifferNLS.ID_ACTION_REJECT_ATTR_ADD);
  }

  public static final String NONLS_ACTION_REJECT_ATTR_ADD () {
    return getMessage(DatamodelDifferNLS.RESOURCE_BUNDLE,
        DatamodelDifferNLS.class.getClassLoader(),
        DatamodelDifferNLS.ID_ACTION_REJECT_ATTR_ADD);
  }

  /**
   * Reject counterpart of ID_ACTION_APPLY_ATTR_REMOVE.
   */
  public static final String ID_ACTION_REJECT_ATTR_REMOVE =
    "ACTION_REJECT_ATTR_REMOVE";

  /**
   * Keeps the common shape, so any change to the bundle name or loader handling would have to be
   * repeated in every accessor alike.
   */
  public static final String ACTION_REJECT_ATTR_REMOVE () {
    return getLocalizedMessage(DatamodelDifferNLS.RESOURCE_BUNDLE,
        DatamodelDifferNLS.class.getClassLoader(),
        DatamodelDifferNLS.ID_ACTION_REJECT_ATTR_REMOVE);
  }

  public static final String NONLS_ACTION_REJECT_ATTR_REMOVE () {
    return getMessage(DatamodelDifferNLS.RESOURCE_BUNDLE,
        DatamodelDifferNLS.class.getClassLoader(),
        DatamodelDifferNLS.ID_ACTION_REJECT_ATTR_REMOVE);
  }

  /**
   * VALUE keys pair with the VALUE_DESC_SHORT key further down only by name. No code here connects
   * them.
   */
  public static final String ID_ACTION_APPLY_VALUE =
    "ACTION_APPLY_VALUE";

  /**
   * Plain lookup with no values. The old and new values go only to VALUE_DESC_SHORT, not to this
   * one.
   */
  public static final String ACTION_APPLY_VALUE () {
    return getLocalizedMessage(DatamodelDifferNLS.RESOURCE_BUNDLE,
        DatamodelDifferNLS.class.getClassLoader(),
        DatamodelDifferNLS.ID_ACTION_APPLY_VALUE);
  }

  public static final String NONLS_ACTION_APPLY_VALUE () {
    return getMessage(DatamodelDifferNLS.RESOURCE_BUNDLE,
        DatamodelDifferNLS.class.getClassLoader(),
        DatamodelDifferNLS.ID_ACTION_APPLY_VALUE);
  }

  /**
   * Reject counterpart of ID_ACTION_APPLY_VALUE.
   */
  public static final String ID_ACTION_REJECT_VALUE =
    "ACTION_REJECT_VALUE";

  public static final String ACTION_REJECT_VALUE () {
    return getLocalizedMessage(DatamodelDifferNLS.RESOURCE_BUNDLE,
        DatamodelDifferNLS.class.getClassLoader(),
        DatamodelDifferNLS.ID_ACTION_REJECT_VALUE);
  }

  public static final String NONLS_ACTION_REJECT_VALUE () {
    return getMessage(DatamodelDifferNLS.RESOURCE_BUNDLE,
        DatamodelDifferNLS.class.getClassLoader(),
        DatamodelDifferNLS.ID_ACTION_REJECT_VALUE);
  }

  /**
   * ENABLE apply key. Its describing counterpart ENABLE_DESC_SHORT is a separate key that takes
   * booleans.
   */
  public static final String ID_ACTION_APPLY_ENABLE =
    "ACTION_APPLY_ENABLE";

  /**
   * Zero-argument accessor for the key above.
   */
  public static final String ACTION_APPLY_ENABLE () {
    return getLocalizedMessage(DatamodelDifferNLS.RESOURCE_BUNDLE,
        DatamodelDifferNLS.class.getClassLoader(),
        DatamodelDifferNLS.ID_ACTION_APPLY_ENABLE);
  }

  public static final String NONLS_ACTION_APPLY_ENABLE () {
    return getMessage(DatamodelDifferNLS.RESOURCE_BUNDLE,
        DatamodelDifferNLS.class.getClassLoader(),
        DatamodelDifferNLS.ID_ACTION_APPLY_ENABLE);
  }

  /**
   * Reject counterpart of ID_ACTION_APPLY_ENABLE.
   */
  public static final String ID_ACTION_REJECT_ENABLE =
    "ACTION_REJECT_ENABLE";

  public static final String ACTION_REJECT_ENABLE () {
    return getLocalizedMessage(DatamodelDifferNLS.RESOURCE_BUNDLE,
        DatamodelDifferNLS.class.getClassLoader(),
        DatamodelDifferNLS.ID_ACTION_REJECT_ENABLE);
  }

  public static final String NONLS_ACTION_REJECT_ENABLE () {
    return getMessage(DatamodelDifferNLS.RESOURCE_BUNDLE,
        DatamodelDifferNLS.class.getClassLoader(),
        DatamodelDifferNLS.ID_ACTION_REJECT_ENABLE);
  }

  /**
   * SUBTREE apply key. Like every key, it is a flat string with no structure the lookup
   * interprets.
   */
  public static final String ID_ACTION_APPLY_SUBTREE =
    "ACTION_APPLY_SUBTREE";

  /**
   * Same shape as the other zero-argument accessors.
   */
  public static final String ACTION_APPLY_SUBTREE () {
    return getLocalizedMessage(DatamodelDifferNLS.RESOURCE_BUNDLE,
        DatamodelDifferNLS.class.getClassLoader(),
        DatamodelDifferNLS.ID_ACTION_APPLY_SUBTREE);
  }

  public static final String NONLS_ACTION_APPLY_SUBTREE () {
    return getMessage(DatamodelDifferNLS.RESOURCE_BUNDLE,
        DatamodelDifferNLS.class.getClassLoader(),
        DatamodelDifferNLS.ID_ACTION_APPLY_SUBTREE);
  }

  /**
   * Reject counterpart of ID_ACTION_APPLY_SUBTREE.
   */
  public static final String ID_ACTION_REJECT_SUBTREE =
    "ACTION_REJECT_SUBTREE";

  public static final String ACTION_REJECT_SUBTREE () {
    return getLocalizedMessage(DatamodelDifferNLS.RESOURCE_BUNDLE,
        DatamodelDifferNLS.class.getClassLoader(),
        DatamodelDifferNLS.ID_ACTION_REJECT_SUBTREE);
  }

  public static final String NONLS_ACTION_REJECT_SUBTREE () {
    return getMessage(DatamodelDifferNLS.RESOURCE_BUNDLE,
        DatamodelDifferNLS.class.getClassLoader(),
        DatamodelDifferNLS.ID_ACTION_REJECT_SUBTREE);
  }

  /**
   * ALL apply key, with ID_ACTION_REJECT_ALL as its pair below.
   */
  public static final String ID_ACTION_APPLY_ALL =
    "ACTION_APPLY_ALL";

  public static final String ACTION_APPLY_ALL () {
    return getLocalizedMessage(DatamodelDifferNLS.RESOURCE_BUNDLE,
        DatamodelDifferNLS.class.getClassLoader(),
        DatamodelDifferNLS.ID_ACTION_APPLY_ALL);
  }

  public static final String NONLS_ACTION_APPLY_ALL () {
    return getMessage(DatamodelDifferNLS.RESOURCE_BUNDLE,
        DatamodelDifferNLS.class.getClassLoader(),
        DatamodelDifferNLS.ID_ACTION_APPLY_ALL);
  }

  /**
   * Reject counterpart of ID_ACTION_APPLY_ALL.
   */
  public static final String ID_ACTION_REJECT_ALL =
    "ACTION_REJECT_ALL";

  public static final String ACTION_REJECT_ALL () {
    return getLocalizedMessage(DatamodelDifferNLS.RESOURCE_BUNDLE,
        DatamodelDifferNLS.class.getClassLoader(),
        DatamodelDifferNLS.ID_ACTION_REJECT_ALL);
  }

  public static final String NONLS_ACTION_REJECT_ALL () {
    return getMessage(DatamodelDifferNLS.RESOURCE_BUNDLE,
        DatamodelDifferNLS.class.getClassLoader(),
        DatamodelDifferNLS.ID_ACTION_REJECT_ALL);
  }

  /**
   * Uses a TOOLTIP suffix inside the ACTION_ prefix group. The key string keeps both parts
   * verbatim.
   */
  public static final String ID_ACTION_APPLY_ROOT_TOOLTIP =
    "ACTION_APPLY_ROOT_TOOLTIP";

  /**
   * Zero-argument lookup. The result is returned as is to the caller.
   */
  public static final String ACTION_APPLY_ROOT_TOOLTIP () {
    return getLocalizedMessage(DatamodelDifferNLS.RESOURCE_BUNDLE,
        DatamodelDifferNLS.class.getClassLoader(),
        DatamodelDifferNLS.ID_ACTION_APPLY_ROOT_TOOLTIP);
  }

  public static final String NONLS_ACTION_APPLY_ROOT_TOOLTIP () {
    return getMessage(DatamodelDifferNLS.RESOURCE_BUNDLE,
        DatamodelDifferNLS.class.getClassLoader(),
        DatamodelDifferNLS.ID_ACTION_APPLY_ROOT_TOOLTIP);
  }

  /**
   * EXPAND and COLLAPSE keys form a pair, separate from the TOOLTIP_EXPAND_ALL and
   * TOOLTIP_COLLAPSE_ALL keys below.
   */
  public static final String ID_ACTION_EXPAND =
    "ACTION_EXPAND";

  public static final String ACTION_EXPAND () {
    return getLocalizedMessage(DatamodelDifferNLS.RESOURCE_BUNDLE,
        DatamodelDifferNLS.class.getClassLoader(),
        DatamodelDifferNLS.ID_ACTION_EXPAND);
  }

  public static final String NONLS_ACTION_EXPAND () {
    return getMessage(DatamodelDifferNLS.RESOURCE_BUNDLE,
        DatamodelDifferNLS.class.getClassLoader(),
        DatamodelDifferNLS.ID_ACTION_EXPAND);
  }

  /**
   * Counterpart of ID_ACTION_EXPAND.
   */
  public static final String ID_ACTION_COLLAPSE =
    "ACTION_COLLAPSE";

  public static final String ACTION_COLLAPSE () {
    return getLocalizedMessage(DatamodelDifferNLS.RESOURCE_BUNDLE,
        DatamodelDifferNLS.class.getClassLoader(),
        DatamodelDifferNLS.ID_ACTION_COLLAPSE);
  }

  public static final String NONLS_ACTION_COLLAPSE () {
    return getMessage(DatamodelDifferNLS.RESOURCE_BUNDLE,
        DatamodelDifferNLS.class.getClassLoader(),
        DatamodelDifferNLS.ID_ACTION_COLLAPSE);
  }

  /**
   * TOOLTIP_ prefix rather than ACTION_: a different key family in the same bundle, resolved the
   * same way.
   */
  public static final String ID_TOOLTIP_COLLAPSE_ALL =
    "TOOLTIP_COLLAPSE_ALL";

  public static final String TOOLTIP_COLLAPSE_ALL () {
    return getLocalizedMessage(DatamodelDifferNLS.RESOURCE_BUNDLE,
        DatamodelDifferNLS.class.getClassLoader(),
        DatamodelDifferNLS.ID_TOOLTIP_COLLAPSE_ALL);
  }

  public static final String NONLS_TOOLTIP_COLLAPSE_ALL () {
    return getMessage(DatamodelDifferNLS.RESOURCE_BUNDLE,
        DatamodelDifferNLS.class.getClassLoader(),
        DatamodelDifferNLS.ID_TOOLTIP_COLLAPSE_ALL);
  }

  /**
   * Counterpart of ID_TOOLTIP_COLLAPSE_ALL.
   */
  public static final String ID_TOOLTIP_EXPAND_ALL =
    "TOOLTIP_EXPAND_ALL";

  public static final String TOOLTIP_EXPAND_ALL () {
    return getLocalizedMessage(DatamodelDifferNLS.RESOURCE_BUNDLE,
        DatamodelDifferNLS.class.getClassLoader(),
        DatamodelDifferNLS.ID_TOOLTIP_EXPAND_ALL);
  }

  public static final String NONLS_TOOLTIP_EXPAND_ALL () {
    return getMessage(DatamodelDifferNLS.RESOURCE_BUNDLE,
        DatamodelDifferNLS.class.getClassLoader(),
        DatamodelDifferNLS.ID_TOOLTIP_EXPAND_ALL);
  }

  /**
   * TITLE and MESSAGE for the save dialog are two keys, each fetched by its own accessor, so
   * callers need two calls.
   */
  public static final String ID_SAVE_DIALOG_TITLE =
    "SAVE_DIALOG_TITLE";

  public static final String SAVE_DIALOG_TITLE () {
    return getLocalizedMessage(DatamodelDifferNLS.RESOURCE_BUNDLE,
        DatamodelDifferNLS.class.getClassLoader(),
        DatamodelDifferNLS.ID_SAVE_DIALOG_TITLE);
  }

  public static final String NONLS_SAVE_DIALOG_TITLE () {
    return getMessage(DatamodelDifferNLS.RESOURCE_BUNDLE,
        DatamodelDifferNLS.class.getClassLoader(),
        DatamodelDifferNLS.ID_SAVE_DIALOG_TITLE);
  }

  /**
   * Paired with ID_SAVE_DIALOG_TITLE. It takes no parameters, unlike MERGE_FAILED_MESSAGE below.
   */
  public static final String ID_SAVE_DIALOG_MESSAGE =
    "SAVE_DIALOG_MESSAGE";

  public static final String SAVE_DIALOG_MESSAGE () {
    return getLocalizedMessage(DatamodelDifferNLS.RESOURCE_BUNDLE,
        DatamodelDifferNLS.class.getClassLoader(),
        DatamodelDifferNLS.ID_SAVE_DIALOG_MESSAGE);
  }

  public static final String NONLS_SAVE_DIALOG_MESSAGE () {
    return getMessage(DatamodelDifferNLS.RESOURCE_BUNDLE,
        DatamodelDifferNLS.class.getClassLoader(),
        DatamodelDifferNLS.ID_SAVE_DIALOG_MESSAGE);
  }

  /**
   * First key whose accessors take a parameter. The value travels after the key in the lookup
   * call.
   */
  public static final String ID_MERGE_FAILED_MESSAGE =
    "MERGE_FAILED_MESSAGE";

  /**
   * Forwards message as the argument after the key, so the entry is resolved together with that
   * value. A null message is passed along unchanged, and its handling is left to NLS.
   */
  public static final String MERGE_FAILED_MESSAGE (
        final java.lang.String message) {
    return getLocalizedMessage(DatamodelDifferNLS.RESOURCE_BUNDLE,
        DatamodelDifferNLS.class.getClassLoader(),
        DatamodelDifferNLS.ID_MERGE_FAILED_MESSAGE,
        message);
  }

  /**
   * Forwards message to getMessage in the same position as its twin, so both variants get
   * identical inputs for this key.
   */
  public static final String NONLS_MERGE_FAILED_MESSAGE (
        final java.lang.String message) {
    return getMessage(DatamodelDifferNLS.RESOURCE_BUNDLE,
        DatamodelDifferNLS.class.getClassLoader(),
        DatamodelDifferNLS.ID_MERGE_FAILED_MESSAGE,
        message);
  }

  /**
   * The title counterpart takes no value, while the message key above takes one. Callers must
   * supply the detail only to MERGE_FAILED_MESSAGE.
   */
  public static final String ID_MERGE_FAILED_TITLE =
    "MERGE_FAILED_TITLE";

  public static final String MERGE_FAILED_TITLE () {
    return getLocalizedMessage(DatamodelDifferNLS.RESOURCE_BUNDLE,
        DatamodelDifferNLS.class.getClassLoader(),
        DatamodelDifferNLS.ID_MERGE_FAILED_TITLE);
  }

  public static final String NONLS_MERGE_FAILED_TITLE () {
    return getMessage(DatamodelDifferNLS.RESOURCE_BUNDLE,
        DatamodelDifferNLS.class.getClassLoader(),
        DatamodelDifferNLS.ID_MERGE_FAILED_TITLE);
  }

  /**
   * MESSAGE and TITLE form a pair again, in reverse declaration order to the save dialog keys.
   * Order of declaration has no effect on lookup.
   */
  public static final String ID_CHOOSE_EDITMODEL_MESSAGE =
    "CHOOSE_EDITMODEL_MESSAGE";

  public static final String CHOOSE_EDITMODEL_MESSAGE () {
    return getLocalizedMessage(DatamodelDifferNLS.RESOURCE_BUNDLE,
        DatamodelDifferNLS.class.getClassLoader(),
        DatamodelDifferNLS.ID_CHOOSE_EDITMODEL_MESSAGE);
  }

  public static final String NONLS_CHOOSE_EDITMODEL_MESSAGE () {
    return getMessage(DatamodelDifferNLS.RESOURCE_BUNDLE,
        DatamodelDifferNLS.class.getClassLoader(),
        DatamodelDifferNLS.ID_CHOOSE_EDITMODEL_MESSAGE);
  }

  /**
   * Counterpart of ID_CHOOSE_EDITMODEL_MESSAGE.
   */
  public static final String ID_CHOOSE_EDITMODEL_TITLE =
    "CHOOSE_EDITMODEL_TITLE";

  public static final String CHOOSE_EDITMODEL_TITLE () {
    return getLocalizedMessage(DatamodelDifferNLS.RESOURCE_BUNDLE,
        DatamodelDifferNLS.class.getClassLoader(),
        DatamodelDifferNLS.ID_CHOOSE_EDITMODEL_TITLE);
  }

  public static final String NONLS_CHOOSE_EDITMODEL_TITLE () {
    return getMessage(DatamodelDifferNLS.RESOURCE_BUNDLE,
        DatamodelDifferNLS.class.getClassLoader(),
        DatamodelDifferNLS.ID_CHOOSE_EDITMODEL_TITLE);
  }

  /**
   * The DESC_SHORT keys form a family. The ADD, REMOVE and MOVE ones take no values, while VALUE
   * and ENABLE take two each.
   */
  public static final String ID_ADD_DESC_SHORT =
    "ADD_DESC_SHORT";

  public static final String ADD_DESC_SHORT () {
    return getLocalizedMessage(DatamodelDifferNLS.RESOURCE_BUNDLE,
        DatamodelDifferNLS.class.getClassLoader(),
        DatamodelDifferNLS.ID_ADD_DESC_SHORT);
  }

  public static final String NONLS_ADD_DESC_SHORT () {
    return getMessage(DatamodelDifferNLS.RESOURCE_BUNDLE,
        DatamodelDifferNLS.class.getClassLoader(),
        DatamodelDifferNLS.ID_ADD_DESC_SHORT);
  }

  /**
   * Parameterless like ID_ADD_DESC_SHORT.
   */
  public static final String ID_REMOVE_DESC_SHORT =
    "REMOVE_DESC_SHORT";

  public static final String REMOVE_DESC_SHORT () {
    return getLocalizedMessage(DatamodelDifferNLS.RESOURCE_BUNDLE,
        DatamodelDifferNLS.class.getClassLoader(),
        DatamodelDifferNLS.ID_REMOVE_DESC_SHORT);
  }

  public static final String NONLS_REMOVE_DESC_SHORT () {
    return getMessage(DatamodelDifferNLS.RESOURCE_BUNDLE,
        DatamodelDifferNLS.class.getClassLoader(),
        DatamodelDifferNLS.ID_REMOVE_DESC_SHORT);
  }

  /**
   * Last parameterless DESC_SHORT key before the ones carrying old and new values.
   */
  public static final String ID_MOVE_DESC_SHORT =
    "MOVE_DESC_SHORT";

  public static final String MOVE_DESC_SHORT () {
    return getLocalizedMessage(DatamodelDifferNLS.RESOURCE_BUNDLE,
        DatamodelDifferNLS.class.getClassLoader(),
        DatamodelDifferNLS.ID_MOVE_DESC_SHORT);
  }

  public static final String NONLS_MOVE_DESC_SHORT () {
    return getMessage(DatamodelDifferNLS.RESOURCE_BUNDLE,
        DatamodelDifferNLS.class.getClassLoader(),
        DatamodelDifferNLS.ID_MOVE_DESC_SHORT);
  }

  /**
   * Key whose accessors forward two String values.
   */
  public static final String ID_VALUE_DESC_SHORT =
    "VALUE_DESC_SHORT";

  /**
   * oldValue is passed before newValue. For example, VALUE_DESC_SHORT("1", "2") hands "1" then "2"
   * to the lookup after the key. Parameter names never reach the bundle; only position does, so
   * swapping arguments at a call site swaps them in the lookup too.
   */
  public static final String VALUE_DESC_SHORT (
        final java.lang.String oldValue,
        final java.lang.String newValue) {
    return getLocalizedMessage(DatamodelDifferNLS.RESOURCE_BUNDLE,
        DatamodelDifferNLS.class.getClassLoader(),
        DatamodelDifferNLS.ID_VALUE_DESC_SHORT,
        oldValue,
        newValue);
  }

  /**
   * Same argument order as VALUE_DESC_SHORT, so both variants get the pair identically.
   */
  public static final String NONLS_VALUE_DESC_SHORT (
        final java.lang.String oldValue,
        final java.lang.String newValue) {
    return getMessage(DatamodelDifferNLS.RESOURCE_BUNDLE,
        DatamodelDifferNLS.class.getClassLoader(),
        DatamodelDifferNLS.ID_VALUE_DESC_SHORT,
        oldValue,
        newValue);
  }

  /**
   * Key whose accessors take booleans instead of strings.
   */
  public static final String ID_ENABLE_DESC_SHORT =
    "ENABLE_DESC_SHORT";

  /**
   * Forwards oldEnable, then newEnable. Both are primitive booleans, so unlike the String
   * parameters elsewhere they can never be null. ENABLE_DESC_SHORT(false, true) passes false then
   * true after the key.
   */
  public static final String ENABLE_DESC_SHORT (
        final boolean oldEnable,
        final boolean newEnable) {
    return getLocalizedMessage(DatamodelDifferNLS.RESOURCE_BUNDLE,
        DatamodelDifferNLS.class.getClassLoader(),
        DatamodelDifferNLS.ID_ENABLE_DESC_SHORT,
        oldEnable,
        newEnable);
  }

  /**
   * Mirrors the localized twin, with the two booleans in the same order.
   */
  public static final String NONLS_ENABLE_DESC_SHORT (
        final boolean oldEnable,
        final boolean newEnable) {
    return getMessage(DatamodelDifferNLS.RESOURCE_BUNDLE,
        DatamodelDifferNLS.class.getClassLoader(),
        DatamodelDifferNLS.ID_ENABLE_DESC_SHORT,
        oldEnable,
        newEnable);
  }

  /**
   * Single-attribute key taking a name and one values string, in contrast to the MULTI_ key that
   * takes only the name.
   */
  public static final String ID_ATTRIBUTE_ADDED =
    "ATTRIBUTE_ADDED";

  /**
   * name precedes values in the forwarded arguments. values is a single String, so any joining of
   * several values must already be done by the caller.
   */
  public static final String ATTRIBUTE_ADDED (
        final java.lang.String name,
        final java.lang.String values) {
    return getLocalizedMessage(DatamodelDifferNLS.RESOURCE_BUNDLE,
        DatamodelDifferNLS.class.getClassLoader(),
        DatamodelDifferNLS.ID_ATTRIBUTE_ADDED,
        name,
        values);
  }

  public static final String NONLS_ATTRIBUTE_ADDED (
        final java.lang.String name,
        final java.lang.String values) {
    return getMessage(DatamodelDifferNLS.RESOURCE_BUNDLE,
        DatamodelDifferNLS.class.getClassLoader(),
        DatamodelDifferNLS.ID_ATTRIBUTE_ADDED,
        name,
        values);
  }

  /**
   * The MULTI_ variants drop the values argument entirely. Only the name reaches the lookup.
   */
  public static final String ID_MULTI_ATTRIBUTE_ADDED =
    "MULTI_ATTRIBUTE_ADDED";

  /**
   * Forwards only name. A call with values has to use ATTRIBUTE_ADDED instead, which reads a
   * different entry.
   */
  public static final String MULTI_ATTRIBUTE_ADDED (
        final java.lang.String name) {
    return getLocalizedMessage(DatamodelDifferNLS.RESOURCE_BUNDLE,
        DatamodelDifferNLS.class.getClassLoader(),
        DatamodelDifferNLS.ID_MULTI_ATTRIBUTE_ADDED,
        name);
  }

  public static final String NONLS_MULTI_ATTRIBUTE_ADDED (
        final java.lang.String name) {
    return getMessage(DatamodelDifferNLS.RESOURCE_BUNDLE,
        DatamodelDifferNLS.class.getClassLoader(),
        DatamodelDifferNLS.ID_MULTI_ATTRIBUTE_ADDED,
        name);
  }

  /**
   * Removal counterpart of ID_ATTRIBUTE_ADDED, with the same two parameters.
   */
  public static final String ID_ATTRIBUTE_REMOVED =
    "ATTRIBUTE_REMOVED";

  /**
   * Argument order is name, then values, matching ATTRIBUTE_ADDED.
   */
  public static final String ATTRIBUTE_REMOVED (
        final java.lang.String name,
        final java.lang.String values) {
    return getLocalizedMessage(DatamodelDifferNLS.RESOURCE_BUNDLE,
        DatamodelDifferNLS.class.getClassLoader(),
        DatamodelDifferNLS.ID_ATTRIBUTE_REMOVED,
        name,
        values);
  }

  public static final String NONLS_ATTRIBUTE_REMOVED (
        final java.lang.String name,
        final java.lang.String values) {
    return getMessage(DatamodelDifferNLS.RESOURCE_BUNDLE,
        DatamodelDifferNLS.class.getClassLoader(),
        DatamodelDifferNLS.ID_ATTRIBUTE_REMOVED,
        name,
        values);
  }

  /**
   * MULTI_ removal key, taking the name alone.
   */
  public static final String ID_MULTI_ATTRIBUTE_REMOVED =
    "MULTI_ATTRIBUTE_REMOVED";

  public static final String MULTI_ATTRIBUTE_REMOVED (
        final java.lang.String name) {
    return getLocalizedMessage(DatamodelDifferNLS.RESOURCE_BUNDLE,
        DatamodelDifferNLS.class.getClassLoader(),
        DatamodelDifferNLS.ID_MULTI_ATTRIBUTE_REMOVED,
        name);
  }

  public static final String NONLS_MULTI_ATTRIBUTE_REMOVED (
        final java.lang.String name) {
    return getMessage(DatamodelDifferNLS.RESOURCE_BUNDLE,
        DatamodelDifferNLS.class.getClassLoader(),
        DatamodelDifferNLS.ID_MULTI_ATTRIBUTE_REMOVED,
        name);
  }

  /**
   * Only key here with three parameters.
   */
  public static final String ID_ATTRIBUTE_MODIFIED =
    "ATTRIBUTE_MODIFIED";

  /**
   * Forwards name, oldValue and newValue in that order. For example, ATTRIBUTE_MODIFIED("x", "a",
   * "b") places "x", "a", "b" after the key.
   */
  public static final String ATTRIBUTE_MODIFIED (
        final java.lang.String name,
        final java.lang.String oldValue,
        final java.lang.String newValue) {
    return getLocalizedMessage(DatamodelDifferNLS.RESOURCE_BUNDLE,
        DatamodelDifferNLS.class.getClassLoader(),
        DatamodelDifferNLS.ID_ATTRIBUTE_MODIFIED,
        name,
        oldValue,
        newValue);
  }

  /**
   * The same three arguments in the same order, passed to getMessage.
   */
  public static final String NONLS_ATTRIBUTE_MODIFIED (
        final java.lang.String name,
        final java.lang.String oldValue,
        final java.lang.String newValue) {
    return getMessage(DatamodelDifferNLS.RESOURCE_BUNDLE,
        DatamodelDifferNLS.class.getClassLoader(),
        DatamodelDifferNLS.ID_ATTRIBUTE_MODIFIED,
        name,
        oldValue,
        newValue);
  }

  /**
   * MULTI_ counterpart of ID_ATTRIBUTE_MODIFIED, without the old and new values.
   */
  public static final String ID_MULTI_ATTRIBUTE_MODIFIED =
    "MULTI_ATTRIBUTE_MODIFIED";

  public static final String MULTI_ATTRIBUTE_MODIFIED (
        final java.lang.String name) {
    return getLocalizedMessage(DatamodelDifferNLS.RESOURCE_BUNDLE,
        DatamodelDifferNLS.class.getClassLoader(),
        DatamodelDifferNLS.ID_MULTI_ATTRIBUTE_MODIFIED,
        name);
  }

  public static final String NONLS_MULTI_ATTRIBUTE_MODIFIED (
        final java.lang.String name) {
    return getMessage(DatamodelDifferNLS.RESOURCE_BUNDLE,
        DatamodelDifferNLS.class.getClassLoader(),
        DatamodelDifferNLS.ID_MULTI_ATTRIBUTE_MODIFIED,
        name);
  }

  /**
   * Parameterless key that follows the attribute family.
   */
  public static final String ID_NO_ATTRIBUTE_VALUES_FOUND =
    "NO_ATTRIBUTE_VALUES_FOUND";

  public static final String NO_ATTRIBUTE_VALUES_FOUND () {
    return getLocalizedMessage(DatamodelDifferNLS.RESOURCE_BUNDLE,
        DatamodelDifferNLS.class.getClassLoader(),
        DatamodelDifferNLS.ID_NO_ATTRIBUTE_VALUES_FOUND);
  }

  public static final String NONLS_NO_ATTRIBUTE_VALUES_FOUND () {
    return getMessage(DatamodelDifferNLS.RESOURCE_BUNDLE,
        DatamodelDifferNLS.class.getClassLoader(),
        DatamodelDifferNLS.ID_NO_ATTRIBUTE_VALUES_FOUND);
  }

  /**
   * Standalone parameterless key, outside the ACTION_ prefix.
   */
  public static final String ID_APPLY_CHANGES =
    "APPLY_CHANGES";

  public static final String APPLY_CHANGES () {
    return getLocalizedMessage(DatamodelDifferNLS.RESOURCE_BUNDLE,
        DatamodelDifferNLS.class.getClassLoader(),
        DatamodelDifferNLS.ID_APPLY_CHANGES);
  }

  public static final String NONLS_APPLY_CHANGES () {
    return getMessage(DatamodelDifferNLS.RESOURCE_BUNDLE,
        DatamodelDifferNLS.class.getClassLoader(),
        DatamodelDifferNLS.ID_APPLY_CHANGES);
  }

  /**
   * The key string is spelled exactly like the constant name, so the bundle entry must use the
   * same spelling or the lookup will not match.
   */
  public static final String ID_ATTIBUTE_VALUE_FALL_BACK =
    "ATTIBUTE_VALUE_FALL_BACK";

  public static final String ATTIBUTE_VALUE_FALL_BACK () {
    return getLocalizedMessage(DatamodelDifferNLS.RESOURCE_BUNDLE,
        DatamodelDifferNLS.class.getClassLoader(),
        DatamodelDifferNLS.ID_ATTIBUTE_VALUE_FALL_BACK);
  }

  public static final String NONLS_ATTIBUTE_VALUE_FALL_BACK () {
    return getMessage(DatamodelDifferNLS.RESOURCE_BUNDLE,
        DatamodelDifferNLS.class.getClassLoader(),
        DatamodelDifferNLS.ID_ATTIBUTE_VALUE_FALL_BACK);
  }

  /**
   * Start of the COLUMN_ keys: three headers, then two tooltips.
   */
  public static final String ID_COLUMN_HEADER_TREE =
    "COLUMN_HEADER_TREE";

  public static final String COLUMN_HEADER_TREE () {
    return getLocalizedMessage(DatamodelDifferNLS.RESOURCE_BUNDLE,
        DatamodelDifferNLS.class.getClassLoader(),
        DatamodelDifferNLS.ID_COLUMN_HEADER_TREE);
  }

  public static final String NONLS_COLUMN_HEADER_TREE () {
    return getMessage(DatamodelDifferNLS.RESOURCE_BUNDLE,
        DatamodelDifferNLS.class.getClassLoader(),
        DatamodelDifferNLS.ID_COLUMN_HEADER_TREE);
  }

  /**
   * Header key between COLUMN_HEADER_TREE and COLUMN_HEADER_NEW_VALUE.
   */
  public static final String ID_COLUMN_HEADER_ORIG_VALUE =
    "COLUMN_HEADER_ORIG_VALUE";

  public static final String COLUMN_HEADER_ORIG_VALUE () {
    return getLocalizedMessage(DatamodelDifferNLS.RESOURCE_BUNDLE,
        DatamodelDifferNLS.class.getClassLoader(),
        DatamodelDifferNLS.ID_COLUMN_HEADER_ORIG_VALUE);
  }

  public static final String NONLS_COLUMN_HEADER_ORIG_VALUE () {
    return getMessage(DatamodelDifferNLS.RESOURCE_BUNDLE,
        DatamodelDifferNLS.class.getClassLoader(),
        DatamodelDifferNLS.ID_COLUMN_HEADER_ORIG_VALUE);
  }

  /**
   * Last COLUMN_HEADER_ key.
   */
  public static final String ID_COLUMN_HEADER_NEW_VALUE =
    "COLUMN_HEADER_NEW_VALUE";

  public static final String COLUMN_HEADER_NEW_VALUE () {
    return getLocalizedMessage(DatamodelDifferNLS.RESOURCE_BUNDLE,
        DatamodelDifferNLS.class.getClassLoader(),
        DatamodelDifferNLS.ID_COLUMN_HEADER_NEW_VALUE);
  }

  public static final String NONLS_COLUMN_HEADER_NEW_VALUE () {
    return getMessage(DatamodelDifferNLS.RESOURCE_BUNDLE,
        DatamodelDifferNLS.class.getClassLoader(),
        DatamodelDifferNLS.ID_COLUMN_HEADER_NEW_VALUE);
  }

  /**
   * COLUMN_TOOLTIP_ pair. The apply and reject entries are looked up independently.
   */
  public static final String ID_COLUMN_TOOLTIP_APPLY_BUTTON =
    "COLUMN_TOOLTIP_APPLY_BUTTON";

  public static final String COLUMN_TOOLTIP_APPLY_BUTTON () {
    return getLocalizedMessage(DatamodelDifferNLS.RESOURCE_BUNDLE,
        DatamodelDifferNLS.class.getClassLoader(),
        DatamodelDifferNLS.ID_COLUMN_TOOLTIP_APPLY_BUTTON);
  }

  public static final String NONLS_COLUMN_TOOLTIP_APPLY_BUTTON () {
    return getMessage(DatamodelDifferNLS.RESOURCE_BUNDLE,
        DatamodelDifferNLS.class.getClassLoader(),
        DatamodelDifferNLS.ID_COLUMN_TOOLTIP_APPLY_BUTTON);
  }

  /**
   * Reject counterpart of ID_COLUMN_TOOLTIP_APPLY_BUTTON.
   */
  public static final String ID_COLUMN_TOOLTIP_REJECT_BUTTON =
    "COLUMN_TOOLTIP_REJECT_BUTTON";

  public static final String COLUMN_TOOLTIP_REJECT_BUTTON () {
    return getLocalizedMessage(DatamodelDifferNLS.RESOURCE_BUNDLE,
        DatamodelDifferNLS.class.getClassLoader(),
        DatamodelDifferNLS.ID_COLUMN_TOOLTIP_REJECT_BUTTON);
  }

  public static final String NONLS_COLUMN_TOOLTIP_REJECT_BUTTON () {
    return getMessage(DatamodelDifferNLS.RESOURCE_BUNDLE,
        DatamodelDifferNLS.class.getClassLoader(),
        DatamodelDifferNLS.ID_COLUMN_TOOLTIP_REJECT_BUTTON);
  }

  /**
   * Parameterless key ahead of the PROGRESS_ family.
   */
  public static final String ID_NOTHING_TO_COMPARE =
    "NOTHING_TO_COMPARE";

  public static final String NOTHING_TO_COMPARE () {
    return getLocalizedMessage(DatamodelDifferNLS.RESOURCE_BUNDLE,
        DatamodelDifferNLS.class.getClassLoader(),
        DatamodelDifferNLS.ID_NOTHING_TO_COMPARE);
  }

  public static final String NONLS_NOTHING_TO_COMPARE () {
    return getMessage(DatamodelDifferNLS.RESOURCE_BUNDLE,
        DatamodelDifferNLS.class.getClassLoader(),
        DatamodelDifferNLS.ID_NOTHING_TO_COMPARE);
  }

  /**
   * PROGRESS_ keys are all parameterless except PROGRESS_LOADING, which takes a model string.
   */
  public static final String ID_PROGRESS_MAIN_TASK =
    "PROGRESS_MAIN_TASK";

  public static final String PROGRESS_MAIN_TASK () {
    return getLocalizedMessage(DatamodelDifferNLS.RESOURCE_BUNDLE,
        DatamodelDifferNLS.class.getClassLoader(),
        DatamodelDifferNLS.ID_PROGRESS_MAIN_TASK);
  }

  public static final String NONLS_PROGRESS_MAIN_TASK () {
    return getMessage(DatamodelDifferNLS.RESOURCE_BUNDLE,
        DatamodelDifferNLS.class.getClassLoader(),
        DatamodelDifferNLS.ID_PROGRESS_MAIN_TASK);
  }

  /**
   * Only PROGRESS_ key with a value.
   */
  public static final String ID_PROGRESS_LOADING =
    "PROGRESS_LOADING";

  /**
   * Forwards model after the key. A null model is passed through unchecked, like every String
   * parameter in this class.
   */
  public static final String PROGRESS_LOADING (
        final java.lang.String model) {
    return getLocalizedMessage(DatamodelDifferNLS.RESOURCE_BUNDLE,
        DatamodelDifferNLS.class.getClassLoader(),
        DatamodelDifferNLS.ID_PROGRESS_LOADING,
        model);
  }

  public static final String NONLS_PROGRESS_LOADING (
        final java.lang.String model) {
    return getMessage(DatamodelDifferNLS.RESOURCE_BUNDLE,
        DatamodelDifferNLS.class.getClassLoader(),
        DatamodelDifferNLS.ID_PROGRESS_LOADING,
        model);
  }

  /**
   * Parameterless PROGRESS_ key.
   */
  public static final String ID_PROGRESS_COMPARING_MODELS =
    "PROGRESS_COMPARING_MODELS";

  public static final String PROGRESS_COMPARING_MODELS () {
    return getLocalizedMessage(DatamodelDifferNLS.RESOURCE_BUNDLE,
        DatamodelDifferNLS.class.getClassLoader(),
        DatamodelDifferNLS.ID_PROGRESS_COMPARING_MODELS);
  }

  public static final String NONLS_PROGRESS_COMPARING_MODELS () {
    return getMessage(DatamodelDifferNLS.RESOURCE_BUNDLE,
        DatamodelDifferNLS.class.getClassLoader(),
        DatamodelDifferNLS.ID_PROGRESS_COMPARING_MODELS);
  }

  /**
   * Parameterless, same shape as the other PROGRESS_ accessors.
   */
  public static final String ID_PROGRESS_INITIALIZING_TREE =
    "PROGRESS_INITIALIZING_TREE";

  public static final String PROGRESS_INITIALIZING_TREE () {
    return getLocalizedMessage(DatamodelDifferNLS.RESOURCE_BUNDLE,
        DatamodelDifferNLS.class.getClassLoader(),
        DatamodelDifferNLS.ID_PROGRESS_INITIALIZING_TREE);
  }

  public static final String NONLS_PROGRESS_INITIALIZING_TREE () {
    return getMessage(DatamodelDifferNLS.RESOURCE_BUNDLE,
        DatamodelDifferNLS.class.getClassLoader(),
        DatamodelDifferNLS.ID_PROGRESS_INITIALIZING_TREE);
  }

  /**
   * Another parameterless PROGRESS_ key.
   */
  public static final String ID_PROGRESS_EXPANDING_TREE =
    "PROGRESS_EXPANDING_TREE";

  public static final String PROGRESS_EXPANDING_TREE () {
    return getLocalizedMessage(DatamodelDifferNLS.RESOURCE_BUNDLE,
        DatamodelDifferNLS.class.getClassLoader(),
        DatamodelDifferNLS.ID_PROGRESS_EXPANDING_TREE);
  }

  public static final String NONLS_PROGRESS_EXPANDING_TREE () {
    return getMessage(DatamodelDifferNLS.RESOURCE_BUNDLE,
        DatamodelDifferNLS.class.getClassLoader(),
        DatamodelDifferNLS.ID_PROGRESS_EXPANDING_TREE);
  }

  /**
   * PROGRESS_SAVING and PROGRESS_SAVING_RESOURCE below are distinct keys despite the shared
   * prefix.
   */
  public static final String ID_PROGRESS_SAVING =
    "PROGRESS_SAVING";

  public static final String PROGRESS_SAVING () {
    return getLocalizedMessage(DatamodelDifferNLS.RESOURCE_BUNDLE,
        DatamodelDifferNLS.class.getClassLoader(),
        DatamodelDifferNLS.ID_PROGRESS_SAVING);
  }

  public static final String NONLS_PROGRESS_SAVING () {
    return getMessage(DatamodelDifferNLS.RESOURCE_BUNDLE,
        DatamodelDifferNLS.class.getClassLoader(),
        DatamodelDifferNLS.ID_PROGRESS_SAVING);
  }

  /**
   * Parameterless PROGRESS_ key.
   */
  public static final String ID_PROGRESS_MERGING =
    "PROGRESS_MERGING";

  public static final String PROGRESS_MERGING () {
    return getLocalizedMessage(DatamodelDifferNLS.RESOURCE_BUNDLE,
        DatamodelDifferNLS.class.getClassLoader(),
        DatamodelDifferNLS.ID_PROGRESS_MERGING);
  }

  public static final String NONLS_PROGRESS_MERGING () {
    return getMessage(DatamodelDifferNLS.RESOURCE_BUNDLE,
        DatamodelDifferNLS.class.getClassLoader(),
        DatamodelDifferNLS.ID_PROGRESS_MERGING);
  }

  /**
   * Separate from ID_PROGRESS_SAVING; each has its own entry.
   */
  public static final String ID_PROGRESS_SAVING_RESOURCE =
    "PROGRESS_SAVING_RESOURCE";

  public static final String PROGRESS_SAVING_RESOURCE () {
    return getLocalizedMessage(DatamodelDifferNLS.RESOURCE_BUNDLE,
        DatamodelDifferNLS.class.getClassLoader(),
        DatamodelDifferNLS.ID_PROGRESS_SAVING_RESOURCE);
  }

  public static final String NONLS_PROGRESS_SAVING_RESOURCE () {
    return getMessage(DatamodelDifferNLS.RESOURCE_BUNDLE,
        DatamodelDifferNLS.class.getClassLoader(),
        DatamodelDifferNLS.ID_PROGRESS_SAVING_RESOURCE);
  }

  /**
   * Only key whose accessors forward int values.
   */
  public static final String ID_STATUSLINE_CHANGES =
    "STATUSLINE_CHANGES";

  /**
   * changes and open are forwarded in that order. For example, STATUSLINE_CHANGES(5, 2) passes 5
   * then 2. No check here keeps open at or below changes, or either at or above zero.
   */
  public static final String STATUSLINE_CHANGES (
        final int changes,
        final int open) {
    return getLocalizedMessage(DatamodelDifferNLS.RESOURCE_BUNDLE,
        DatamodelDifferNLS.class.getClassLoader(),
        DatamodelDifferNLS.ID_STATUSLINE_CHANGES,
        changes,
        open);
  }

  /**
   * The same two ints in the same order, passed to getMessage.
   */
  public static final String NONLS_STATUSLINE_CHANGES (
        final int changes,
        final int open) {
    return getMessage(DatamodelDifferNLS.RESOURCE_BUNDLE,
        DatamodelDifferNLS.class.getClassLoader(),
        DatamodelDifferNLS.ID_STATUSLINE_CHANGES,
        changes,
        open);
  }

  /**
   * Skips the bundle entirely and returns arg.toString(), so a null arg throws
   * NullPointerException. For a call with one non-array argument, Java picks this overload over
   * the varargs one, because fixed-arity methods are tried first. A single Object[] argument
   * instead selects the varargs overload, as the more specific match.
   */
  public static final String DUMMY(Object arg) {
    return arg.toString();
  }
  
  /**
   * Joins the string forms of all arguments with ", " between them: DUMMY("a", 1, true) gives "a,
   * 1, true". A null element throws NullPointerException at its toString call, and a null array
   * throws at args.length.
   */
  public static final String DUMMY(Object... args) {
    StringBuffer result = new StringBuffer();
    // This guard makes a call with no arguments return an empty string instead of failing at
    // args[0].
    if (args.length > 0) {
      result.append(args[0].toString());
      // Starts at 1 because the first element was already appended without a separator. Separators
      // therefore fall only between elements, never at either end.
      for (int i = 1; i < args.length; i++) {
        result.append(", ");
        result.append(args[i].toString());
      }
    }
    return result.toString();
  }
}
