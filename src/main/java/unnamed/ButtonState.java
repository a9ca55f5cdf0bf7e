/*
 * Seven visual button states, used for example when fetching icons through IconCache.getIcon.
 */
package unnamed;

/**
 * Liste an möglichen Zuständen von Buttons.
 */
public enum ButtonState {
   Default,
   Active,
   Disabled,
   DisabledActive,
   SmallDisabled,
   SmallDisabledActive,
   SmallDefault;
}
