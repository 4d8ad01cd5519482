package app.databinding

// The delete-account screen's names for AccountOtpFragmentBinding's views (the layout's ids).
val AccountOtpFragmentBinding.OtpFragmentOtpView get() = otpView
val AccountOtpFragmentBinding.OtpFragmentResendCodeBtn get() = descriptionText
val AccountOtpBinding.EmailCodeFragmentOtpView get() = otpView
