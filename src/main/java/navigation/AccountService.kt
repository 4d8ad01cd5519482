package navigation

/** Resolved lazily from the engine's DI by the recent-email view model; nothing calls a member (written from RecentEmailsViewModel). */
interface AccountService
