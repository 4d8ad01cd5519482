package toolbar

/** The options toolbar's model under the name the spam emails tab builds it. */
typealias OptionsToolbarConfig = component.ToolbarViewModel
