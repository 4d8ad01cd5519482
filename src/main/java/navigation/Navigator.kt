package navigation

/** The recent-email view model's navigator; nothing calls a member (written from RecentEmailsViewModel). */
interface Navigator
