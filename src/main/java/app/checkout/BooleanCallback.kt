package app.checkout

typealias BooleanCallback = (Boolean) -> Unit
