package scheduling

/** The messenger's scheduler of the app's works, as the graph hands it out. */
interface WorkScheduler
