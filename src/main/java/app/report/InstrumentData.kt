package app.report

// A report kept as a file in the report folder, named fileName.
class InstrumentData(val fileName: String)
