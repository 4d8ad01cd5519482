package services

import scheduling.WorkScheduler

/** The graph's [WorkScheduler]: a new one on every request. */
class DefaultWorkScheduler : WorkScheduler
