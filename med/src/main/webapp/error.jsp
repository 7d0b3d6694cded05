<html>
<head><title>FoM IDM - Error</title></head>
<body>
<h1>Error</h1>
<p>${ErrorMessage}</p>
<p><a href="login">Main menu</a></p>
</body>
</html>
