package app.logging

typealias AppLogger = logging.AppLogger
