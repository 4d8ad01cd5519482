/*
 * Maps account info to its freemium flag. The input is never null.
 */
package app.blocked.ui

import com.privatia.shield.core.domain.model.AccountInfo

val FreemiumAccountSelector = { info: AccountInfo ->
  info.isFreemium
}
