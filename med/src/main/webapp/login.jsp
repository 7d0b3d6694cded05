<html>
<head><title>FoM IDM - Login</title></head>
<body>
<h1>FoM IDM Login</h1>
<form action="login" method="post">
User id (CWL): <input name="userid"> <input type="submit" value="Login">
</form>
</body>
</html>
