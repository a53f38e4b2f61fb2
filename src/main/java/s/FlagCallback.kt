package s

typealias FlagCallback = app.checkout.BooleanCallback
